package jp.ralravex.smaad.util;

import android.util.Log;

/**
 * SDK log output under the tag "SmaAD", written only while enabled.
 *
 */
public final class Logger {
	private static final String TAG = "SmaAD";

	private static volatile boolean enabled = false;

	/**
	 * Turns log output on or off.
	 *
	 * @param enable true to write logs
	 */
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void log(String message) {
		if (enabled) {
			Log.v(TAG, String.valueOf(message));
		}
	}

	public static void debug(String message) {
		if (enabled) {
			Log.d(TAG, String.valueOf(message));
		}
	}

	public static void debug(Throwable t) {
		if (enabled) {
			Log.d(TAG, String.valueOf(t.getMessage()), t);
		}
	}

	public static void info(String message) {
		if (enabled) {
			Log.i(TAG, String.valueOf(message));
		}
	}

	public static void warn(String message) {
		if (enabled) {
			Log.w(TAG, String.valueOf(message));
		}
	}

	public static void error(String message) {
		if (enabled) {
			Log.e(TAG, String.valueOf(message));
		}
	}

	public static void error(Throwable t) {
		if (enabled) {
			Log.e(TAG, String.valueOf(t.getMessage()), t);
		}
	}

	public static void error(String message, Throwable t) {
		if (enabled) {
			Log.e(TAG, String.valueOf(message), t);
		}
	}
}
