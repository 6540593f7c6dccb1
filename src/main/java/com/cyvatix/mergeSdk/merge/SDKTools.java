/*
 * Static helpers for the host app: reading a manifest meta-data value as text, and looking up a
 * resource id by name.
 */
package com.cyvatix.mergeSdk.merge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SDKTools {

	/**
	 * The application's meta-data value as text; empty when it is missing.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Any value type is turned into text with String.valueOf; for example, an integer 123
			// in the meta-data returns "123".
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown own package only prints the trace, and the method falls through to return
			// an empty string.
			e.printStackTrace();
		}
		return "";
	}

	public static int getResourceId(Activity activity, String name, String type) {
		// Returns 0 when no resource with that name and type exists in the app's package, as
		// getIdentifier does.
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}
}
