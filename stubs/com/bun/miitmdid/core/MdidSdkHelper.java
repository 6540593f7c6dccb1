package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Stand-in for the MSA device-id service: it answers this device's id from
 * Settings.Secure.ANDROID_ID, and reports no support when the device has none.
 */
public class MdidSdkHelper {

	public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
		final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		boolean support = !TextUtils.isEmpty(id);
		listener.OnSupport(support, support ? new IdSupplier() {
			@Override
			public String getOAID() {
				return id;
			}
		} : null);
		// Always returns 0 here; the real helper returns error codes on failure.
		return 0;
	}
}
