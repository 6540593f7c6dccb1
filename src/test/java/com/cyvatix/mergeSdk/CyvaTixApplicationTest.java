/*
 * Robolectric tests of CyvaTixApplication's startup. They run onCreate on the test application and
 * drain the main looper so that posted work finishes. They then check the user agent, the OAID
 * state, and the keys passed to the ad-attribution and crash-report libraries.
 */
package com.cyvatix.mergeSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.qq.gdt.action.GDTAction;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CyvaTixApplicationTest {

	private final CyvaTixApplication app = (CyvaTixApplication) RuntimeEnvironment.getApplication();

	@Test
	public void keepsTheWebViewUserAgent() {
		assertFalse(CyvaTixApplication.getUserAgent().isEmpty());
	}

	@Test
	public void oaidComesFromTheDeviceIdWhenThereIsOne() {
		// With no ANDROID_ID, the OAID must stay unsupported and empty; oaid is reset first so a
		// value from an earlier run cannot leak in.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		CyvaTixApplication.oaid = "";
		app.onCreate();
		// idle runs the work that onCreate posted to the main looper before the asserts read the
		// results.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(CyvaTixApplication.isSupportOaid());
		assertEquals("", CyvaTixApplication.getOaid());

		// A second onCreate with an ID set is expected to turn support on and to make that same
		// string the OAID.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2d9c1e7a3b4c60");
		app.onCreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(CyvaTixApplication.isSupportOaid());
		assertEquals("5f2d9c1e7a3b4c60", CyvaTixApplication.getOaid());
	}

	@Test
	public void adAttributionGetsTheManifestKeys() {
		// The application is expected to hand these manifest values to GDTAction during onCreate.
		assertEquals("YOUR_GDT_ACTION_SET_ID", GDTAction.getUserActionSetId());
		assertEquals("YOUR_GDT_SECRET_KEY", GDTAction.getSecretKey());
	}

	@Test
	public void crashReportGetsTheManifestKeys() {
		assertEquals("YOUR_BUGLY_APPID", CrashReport.getAppID());
		// The channel and version are checked as well as the app id, so all three values must
		// reach CrashReport.
		assertEquals("demo", CrashReport.getAppChannel());
		assertEquals("1.0", CrashReport.getAppVer());
	}
}
