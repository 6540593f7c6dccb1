/*
 * Thin static wrappers over Android's Log, with tags built by prefixing a name.
 */
package cn.mibetia.supersdk.util;

import android.util.Log;

public class LogUtil2 {

	private static final String PREFIX = "SuperSDK_";

	/**
	 * makeLogTag("Pay") gives "SuperSDK_Pay"; i, w and e pass tags through unprefixed.
	 */
	public static String makeLogTag(String name) {
		return PREFIX + name;
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg, Throwable tr) {
		Log.w(tag, msg, tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
