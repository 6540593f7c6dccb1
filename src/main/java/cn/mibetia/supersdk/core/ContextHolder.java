/*
 * Stores the application context of whatever is passed to setContext in a static field, and
 * getContext returns null until that first call.
 */
package cn.mibetia.supersdk.core;

import android.content.Context;

/**
 * Holds the application context for code that is not handed one.
 */
public class ContextHolder {

	private static Context context;

	public static void setContext(Context context) {
		ContextHolder.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
