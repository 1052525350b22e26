/*
 * Static helpers that forward tagged lines to android.util.Log at debug, info or error level.
 */
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

/**
 * Writes the SDK's log lines to android.util.Log; a message may come in parts, which are joined.
 */
public class LogUtil {

	public static String getLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	/**
	 * The parts join with no separator, so ("a", "b") logs "ab".
	 */
	public static void d(String tag, String... msg) {
		Log.d(tag, String.join("", msg));
	}

	public static void i(String tag, String... msg) {
		Log.i(tag, String.join("", msg));
	}

	public static void e(String tag, String... msg) {
		Log.e(tag, String.join("", msg));
	}
}
