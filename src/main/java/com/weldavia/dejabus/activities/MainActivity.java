/*
 * Gives each subclassing screen an analytics Tracker, built in onCreate, and at most one progress
 * dialog at a time. startProgressDialog first dismisses any dialog already open and then shows an
 * indeterminate one, while stopProgressDialog dismisses it and does nothing when none is open.
 */
package com.weldavia.dejabus.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.weldavia.dejabus.Utils.Constants;

/**
 * Base of every screen: the analytics tracker and a progress dialog.
 */
public class MainActivity extends FragmentActivity {

	protected Tracker mGaTracker = null;
	private ProgressDialog mProgressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGaTracker = GoogleAnalytics.getInstance(this).newTracker(Constants.GOOGLE_ANALYTICS);
	}

	public void startProgressDialog(String message, DialogInterface.OnCancelListener cancelListener) {
		stopProgressDialog();
		// The dialog can be cancelled only when a listener is given, so a null listener means the
		// back key cannot close it.
		mProgressDialog = ProgressDialog.show(this, null, message, true, cancelListener != null, cancelListener);
	}

	public void stopProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
