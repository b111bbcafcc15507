/*
 * Forwards messages to android.util.Log, dropping every call while Constants.DEBUGGER_MODE is
 * false.
 */
package com.weldavia.dejabus.Utils;

/**
 * Writes to the Android log only while Constants.DEBUGGER_MODE is on.
 */
public class Log {

	private static final String TAG = "DejaBus";

	public static void e(Throwable t) {
		// The Throwable form uses the fixed TAG, and String.valueOf turns a null message into the
		// text null.
		if (Constants.DEBUGGER_MODE)
			android.util.Log.e(TAG, String.valueOf(t.getMessage()), t);
	}

	public static void e(String tag, String message) {
		if (Constants.DEBUGGER_MODE)
			android.util.Log.e(tag, message);
	}

	public static void i(String tag, String message) {
		if (Constants.DEBUGGER_MODE)
			android.util.Log.i(tag, message);
	}
}
