/*
 * Requests device identifiers from the MSA SDK with itself as the listener. The answer arrives in
 * OnSupport, which records support in CyvaTixApplication and hands the OAID to the OaidListener
 * only when it is supported.
 */
package com.cyvatix.mergeSdk.merge.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.cyvatix.mergeSdk.CyvaTixApplication;

/**
 * Asks the MSA device-id service for the OAID.
 */
public class OaidHelper implements IIdentifierListener {

	private final OaidListener listener;

	public OaidHelper(OaidListener listener) {
		this.listener = listener;
	}

	public void getIds(Context context) {
		// The answer is delivered to OnSupport on this object.
		MdidSdkHelper.InitSdk(context, true, this);
	}

	@Override
	public void OnSupport(boolean isSupport, IdSupplier supplier) {
		// Support is recorded even when it is false, so a later unsupported answer overwrites an
		// earlier supported one.
		CyvaTixApplication.setIsSupportOaid(isSupport);
		// With no supplier or no listener the OAID is dropped, and an unsupported device never
		// reaches the listener.
		if (isSupport && supplier != null && listener != null) {
			listener.onIdsAvailable(supplier.getOAID());
		}
	}

	public interface OaidListener {
		void onIdsAvailable(String oaid);
	}
}
