/*
 * Tests how PermissionHelper handles request results, using Robolectric. setUp registers a
 * callback for request code 7 covering camera and storage, and the callback records each call as
 * text. The answer helper replays a system result for both permissions at once. Each test asserts
 * the exact sequence of recorded calls, so an extra or reordered callback fails it.
 */
package com.cyvatix.hg6kweasypermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

	private static final String CAMERA = Manifest.permission.CAMERA;
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
	private static final int DENIED = PackageManager.PERMISSION_DENIED;

	private final PermissionHelper helper = PermissionHelper.getInstance();
	private final List<String> calls = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		helper.requestPermissionsWithCallback(activity, 7, new PermissionCallback() {
			@Override
			public void onPermissionsGranted(int requestCode) {
				calls.add("granted " + requestCode);
			}

			@Override
			public boolean onRationaleNeeded(int requestCode, List<String> rationale) {
				calls.add("rationale " + rationale);
				// Returns false each time, and the second test expects the denial to follow the
				// rationale call in that case.
				return false;
			}

			@Override
			public void onPermissionsDenied(int requestCode, List<String> dismiss) {
				calls.add("denied " + dismiss);
			}
		}, CAMERA, STORAGE);
	}

	private void answer(int camera, int storage) {
		// The names and results are parallel arrays, with index 0 for camera and index 1 for
		// storage.
		helper.onRequestPermissionsResult(7, new String[]{CAMERA, STORAGE}, new int[]{camera, storage}, activity);
	}

	@Test
	public void allGrantedReportsGranted() {
		answer(GRANTED, GRANTED);
		// When everything is granted, exactly one granted call carrying request code 7 is
		// expected, with no denied call.
		assertEquals(List.of("granted 7"), calls);
	}

	@Test
	public void deniedOnesAreReportedAndDontAskAgainNeedsRationaleFirst() {
		// While the system would still show a rationale, the denial is a plain one and only denied
		// is reported.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
		answer(DENIED, GRANTED);
		assertEquals(List.of("denied [" + CAMERA + "]"), calls);

		calls.clear();
		// With the rationale flag false after a denial, rationale comes first and then denied;
		// each lists only camera, because storage was granted.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
		answer(DENIED, GRANTED);
		assertEquals(List.of("rationale [" + CAMERA + "]", "denied [" + CAMERA + "]"), calls);
	}

	@Test
	public void hasPermissionsFollowsGrants() {
		// Robolectric starts with no runtime permissions granted, so the check turns true only
		// after the explicit grant.
		assertFalse(helper.hasPermissions(activity, CAMERA));
		shadowOf(activity.getApplication()).grantPermissions(CAMERA);
		assertTrue(helper.hasPermissions(activity, CAMERA));
	}
}
