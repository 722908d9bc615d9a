/*
 * Provides static error and debug methods that forward to BaseLogger.log with a fixed tag and log
 * level, each gated by the enabled flag.
 */
package net.calvatro.android.log;

import android.util.Log;

import net.shared.sdk.android.security.codec.StringCodec;
import net.shared.sdk.android.util.log.BaseLogger;

public class Logger extends BaseLogger {
	/**
	 * Computed once at class load; any failure while decoding yields an empty tag instead of
	 * breaking class initialization.
	 */
	private static String TAG = tagName();
	private static boolean enabled = true;

	private static String tagName() {
		try {
			return StringCodec.decode("", "");
		} catch (Throwable e) {

		}
		return "";
	}

	public static void error(String logMsg) {
		if (enabled)
			log(Log.ERROR, TAG, null, logMsg, new Object[0]);
	}

	public static void error(String logMsg, Object... args) {
		if (enabled)
			log(Log.ERROR, TAG, null, logMsg, args);
	}

	public static void error(Throwable reason) {
		if (enabled)
			log(Log.ERROR, TAG, reason, null, new Object[0]);
	}

	public static void debug(String logMsg) {
		if (enabled)
			log(Log.DEBUG, TAG, null, logMsg, new Object[0]);
	}

	public static void debug(String logMsg, Object... args) {

	}

	public static void debug(Throwable reason) {

	}

	public static void trace(String logMsg) {

	}

}
