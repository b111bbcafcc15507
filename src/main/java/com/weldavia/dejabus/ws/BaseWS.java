package com.weldavia.dejabus.ws;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.weldavia.dejabus.Utils.Log;
import com.weldavia.dejabus.data.Data;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs one web-service call on a background thread and reports the outcome through the listener
 * with the request code and extra data. A timer fires a timeout if the call is still running after
 * getTimeout() milliseconds.
 */
public abstract class BaseWS extends AsyncTask<Void, Void, Data> {

    private static final String TAG = "BaseWS";

    private OnWSResultListener mResultListener = null;

    protected Context mContext = null;

    /**
     * Default timeout value of 30 segs
     */
    private int mTimeout = 30000;

    private int mRequestCode = 0;

    private Object mExtraData = null;

    /**
     * Timer used to raise the TIMEOUT event
     */
    private Timer mTimer = new Timer("Timer_BaseWS");

    /**
     * TimerTask used to raise the TIMEOUT event
     */
    private TimerTask mTimerTaskTimeout = null;

    /**
     * Variable to indicate that the TIMEOUT event happened and that we must
     * ignore the result.
     */
    private boolean mTimeoutHappened = false;

    public BaseWS(Context ctx, OnWSResultListener resultListener) {
        this.mContext = ctx;
        this.mResultListener = resultListener;
    }

    protected abstract String getWSUrl();

    protected String getJsonToSend() {
        return null;
    }

    /**
     * Fetches the data from the given URL and parses it from JSON format to a Java object
     */
    protected abstract Data getAndParseData(String url, String jsonToSend) throws IOException;

    public interface OnWSResultListener {
        void onWSSucceeded(int requestCode, Data result, Object extraData);

        void onWSFailed(int requestCode, Object extraData);

        void onWSTimeout(int requestCode, Object extraData);
    }

    public int getTimeout() {
        return mTimeout;
    }

    /**
     * Value is in milliseconds, so 30000 is 30 seconds. Timer.schedule rejects a negative delay.
     */
    public void setTimeout(int mTimeout) {
        this.mTimeout = mTimeout;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
    }

    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Object extraData) {
        this.mExtraData = extraData;
    }

    public void setResultListener(OnWSResultListener listener) {
        this.mResultListener = listener;
    }

    /**
     * Stores the code before starting, so every callback carries it. An AsyncTask can only be
     * executed once.
     */
    public void execute(int requestCode) {
        setRequestCode(requestCode);
        execute();
    }

    @Override
    protected void onPreExecute() {
        // do nothing...
    }

    private void cancelTimer() {
        // Also clears the timeout flag, so a new run starts without a stale timeout.
        mTimeoutHappened = false;
        if (mTimerTaskTimeout != null) {
            mTimerTaskTimeout.cancel();
            mTimerTaskTimeout = null;
        }
    }

    @Override
    protected Data doInBackground(Void... params) {
        Data result = null;

        try {
            cancelTimer();

            mTimerTaskTimeout = new TimerTask() {
                @Override
                public void run() {
                    mTimer.cancel();
                    // Handled on the UI thread, as onPostExecute is, so only the first of the two
                    // reaches the listener. After cancel(true) the task does not reach onPostExecute.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getStatus() == Status.FINISHED) return;
                            mTimeoutHappened = true;
                            Log.i(TAG, "Timeout happened on WS " + getClass().getName());
                            // Cancelamos
                            BaseWS.this.cancel(true);
                            if (mResultListener != null) mResultListener.onWSTimeout(getRequestCode(), getExtraData());
                        }
                    });
                }
            };
            mTimer.schedule(mTimerTaskTimeout, getTimeout());

            Log.i(TAG, "Calling WS: " + getWSUrl());
            // The URL is built once for the log and again for the call.
            result = getAndParseData(getWSUrl(), getJsonToSend());
            // Solo si no se ha cancelamos el webservice, procedemos a cargar el resultado.
            // Si ha sido cancelado no nos interesa seguir con el proceso.
            if (isCancelled()) {
                // A result that arrives after cancellation is dropped.
                result = null;
            }
        } catch (Exception e) {
            // Any failure leaves the result null, which is reported as onWSFailed.
            Log.e(e);
        }

        return result;
    }

    @Override
    protected void onProgressUpdate(Void... values) {

    }

    @Override
    protected void onPostExecute(Data result) {
        // Skipped after a timeout, since that path has already notified the listener.
        if (!mTimeoutHappened) {
            cancelTimer();
            mTimer.cancel();
            if (result != null) {
                // A listener must be set by now; it is called directly.
                mResultListener.onWSSucceeded(getRequestCode(), result, getExtraData());
            } else {
                mResultListener.onWSFailed(getRequestCode(), getExtraData());
            }
        }
    }

}
