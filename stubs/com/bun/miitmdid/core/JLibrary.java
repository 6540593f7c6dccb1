package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device-id SDK's loader. The real one loads a native library; this one has
 * nothing to load.
 */
public class JLibrary {

	public static void InitEntry(Context context) {
	}
}
