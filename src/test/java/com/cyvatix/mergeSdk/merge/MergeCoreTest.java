/*
 * Drives the merge SDK through SdkFacade under Robolectric. A listener records each callback as a
 * short string in results, so each test compares the exact order of callbacks. SdkFacade and
 * CyvaTixPlatform are singletons that outlive a test, so setUp installs a listener bound to the
 * new test instance and tearDown clears the platform flags that tests change. Update tests find
 * the UpdateDialog through ShadowDialog and press its buttons by resource id. Download tests read
 * and set request state through the DownloadManager shadow, and they run pollDownload on a
 * separate thread before idling the main looper.
 */
package com.cyvatix.mergeSdk.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.merge.a.SdkFacade;
import com.cyvatix.mergeSdk.merge.b.UpdateDialog;
import com.cyvatix.mergeSdk.merge.d.CallbackRegistry;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.sdk.pay.CyvaTixPlatform;
import com.example.channelsdk.demo.R;
import com.qq.gdt.action.GDTAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class MergeCoreTest {

	/**
	 * Both are process-wide singletons, so state such as the account and order counters carries
	 * over from earlier tests; tests read ids back from the platform rather than expecting fixed
	 * values.
	 */
	private final SdkFacade sdk = SdkFacade.getInstance();
	private final CyvaTixPlatform platform = CyvaTixPlatform.getInstance();
	private final List<String> results = new ArrayList<>();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The facade keeps one listener, so each test replaces it; JUnit makes a new instance per
		// test, so this listener writes into that test's own empty results list.
		sdk.setListener(new CyvaTixListener() {
			public void onInitResult(int code, String msg) {
				results.add("init " + code);
			}

			public void onLoginResult(int code, String userId, String token, String msg) {
				// Records only whether a token arrived, so the expected string does not depend on
				// a random token.
				results.add("login " + code + " " + userId + " " + (token != null));
			}

			public void onSwitchAccount(String userId, String token) {
				results.add("switch " + userId);
			}

			public void onLogout() {
				results.add("logout");
			}

			public void onPayResult(int code, String msg) {
				results.add("pay " + code);
			}

			public void onShareResult(int code, String msg) {
				results.add("share " + code);
			}

			public void onExitResult(boolean hasExitPage) {
				results.add("exit " + hasExitPage);
			}
		});
	}

	@After
	public void tearDown() {
		// setUpdate(null, null) leaves no pending update and setPaid(false) makes payments fail
		// again, the states the other tests start from.
		platform.setUpdate(null, null);
		platform.setPaid(false);
	}

	private void idle() {
		// Runs every task already posted to the main looper without moving its clock, so delayed
		// tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initThenAutoLoginSignsIn() {
		// Init reports at once, but with the boolean set to true the login only comes from posted
		// work, so right after the call results holds just "init 0".
		sdk.initAndLogin(activity, true, "10000", "app");
		assertEquals(Arrays.asList("init 0"), results);
		// Advances the paused looper's clock 200 ms so the delayed login work runs; the test only
		// fixes that the delay is at most 200 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("login 0 " + platform.getUserId() + " true", results.get(1));
	}

	@Test
	public void refusedInitShowsRetryDialogWhoseRetryRunsInitAgain() {
		// An empty last id makes CyvaTixPlatform.start refuse, so init reports 1 and a retry
		// dialog appears.
		sdk.initAndLogin(activity, false, "10000", "");
		assertEquals(Arrays.asList("init 1"), results);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(((TextView) dialog.findViewById(R.id.tipTextView)).getText().toString().isEmpty());
		assertEquals("退出", ((Button) dialog.findViewById(R.id.exit)).getText().toString());
		Button retry = dialog.findViewById(R.id.retry);
		assertEquals("重试", retry.getText().toString());

		// Retry closes the dialog and runs init again with the same ids, which fail again, hence a
		// second "init 1".
		retry.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("init 1", "init 1"), results);
	}

	@Test
	public void forcedUpdateOffersOnlyUpdate() {
		// Type "1" is a forced update: the dialog has the update button but no cancel, needUpdate
		// stays set, and no init result is reported while it is up.
		platform.setUpdate("https://example.invalid/game.apk", "1");
		sdk.initAndLogin(activity, false, "10000", "app");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
		assertTrue(MergeCore.getInstance().needUpdate);
		assertNotNull(dialog.findViewById(R.id.com_hg6kw_merge_sdk_update));
		assertNull(dialog.findViewById(R.id.com_hg6kw_merge_sdk_can_canel));
		assertTrue(results.isEmpty());
	}

	@Test
	public void cancelledOptionalUpdateReportsInit() {
		// Type "0" is optional: cancelling it clears needUpdate and init then reports success.
		platform.setUpdate("https://example.invalid/game.apk", "0");
		sdk.initAndLogin(activity, false, "10000", "app");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog.findViewById(R.id.com_hg6kw_merge_sdk_can_update));
		dialog.findViewById(R.id.com_hg6kw_merge_sdk_can_canel).performClick();
		assertFalse(MergeCore.getInstance().needUpdate);
		assertEquals(Arrays.asList("init 0"), results);
	}

	/**
	 * Runs init with an optional update at the given url and presses the dialog's update button;
	 * what follows depends on the form of the url.
	 */
	private UpdateDialog clickUpdate(String url) {
		platform.setUpdate(url, "0");
		sdk.initAndLogin(activity, false, "10000", "app");
		UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.com_hg6kw_merge_sdk_can_update).performClick();
		return dialog;
	}

	/**
	 * The public Downloads folder on Robolectric's external storage, created so that tests can
	 * place files in it before the SDK looks.
	 */
	private static File downloads() {
		File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		return dir;
	}

	@Test
	public void updateDownloadsApkIntoDownloads() {
		clickUpdate("https://example.invalid/files/game.apk");
		DownloadManager manager = activity.getSystemService(DownloadManager.class);
		// Exactly one enqueued request shows that a url ending in .apk goes to DownloadManager.
		assertEquals(1, shadowOf(manager).getRequestCount());
		Cursor cursor = manager.query(new DownloadManager.Query());
		cursor.moveToFirst();
		// The local uri of the request ends with the url's last segment, game.apk, inside
		// Downloads.
		String destination = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
		assertTrue(destination.endsWith(Environment.DIRECTORY_DOWNLOADS + "/game.apk"));
	}

	@Test
	public void updateWithApkAlreadyThereOffersInstall() throws Exception {
		// A file with the url's name already exists in Downloads, so the SDK offers to install it
		// and enqueues no request, as the last assertion checks.
		new File(downloads(), "ready.apk").createNewFile();
		clickUpdate("https://example.invalid/ready.apk");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("该游戏已经下载了，赶紧去安装吧！", shadowOf(prompt).getMessage().toString());
		assertEquals("安装", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals(0, shadowOf(activity.getSystemService(DownloadManager.class)).getRequestCount());
	}

	@Test
	public void updateWithOtherLinksOpensOrRefuses() {
		// A url without an .apk name is opened with ACTION_VIEW; a url ending in a slash has no
		// file name and is refused with a message.
		clickUpdate("https://example.invalid/page");
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		clickUpdate("https://example.invalid/");
		assertEquals("下载链接无效", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Enqueues a request directly and sets its shadow to the given status with 1 MiB of 4 MiB
	 * done, so a poll works out 1048576 * 100 / 4194304 = 25 percent.
	 */
	private long enqueue(DownloadManager manager, int status) {
		long id = manager.enqueue(new DownloadManager.Request(Uri.parse("https://example.invalid/game.apk")));
		shadowOf(shadowOf(manager).getRequest(id)).setStatus(status);
		shadowOf(shadowOf(manager).getRequest(id)).setTotalSize(4 * 1024 * 1024);
		shadowOf(shadowOf(manager).getRequest(id)).setBytesSoFar(1024 * 1024);
		return id;
	}

	/**
	 * Runs one pollDownload call on a new thread, as the Timer thread would. join lets the call
	 * finish first, and idle then runs whatever it posted to the main looper, such as progress
	 * changes or the install intent.
	 */
	private void pollOnTimerThread(UpdateDialog dialog, DownloadManager manager, long id, Timer timer) throws Exception {
		// A one-slot array lets the lambda hand back a Throwable, because locals captured by a
		// lambda must be effectively final; the throwable is rethrown on the test thread.
		Throwable[] thrown = new Throwable[1];
		Thread thread = new Thread(() -> {
			try {
				// The file name passed here is the one the poll looks for in Downloads once the
				// download succeeds.
				dialog.pollDownload(new DownloadManager.Query().setFilterById(id), timer, manager, dialog.getProgressDialog(), "game.apk");
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		thread.start();
		thread.join();
		if (thrown[0] != null) {
			throw new AssertionError(thrown[0]);
		}
		idle();
	}

	@Test
	public void pollingShowsProgressThenInstalls() throws Exception {
		UpdateDialog dialog = new UpdateDialog(activity, "https://example.invalid/game.apk", "0");
		dialog.show();
		DownloadManager manager = activity.getSystemService(DownloadManager.class);
		long id = enqueue(manager, DownloadManager.STATUS_RUNNING);
		pollOnTimerThread(dialog, manager, id, new Timer());
		// the first value is set before the progress dialog starts, so the next poll shows it
		pollOnTimerThread(dialog, manager, id, new Timer());
		assertTrue(dialog.getProgressDialog().isShowing());
		// 25 is the 1 MiB of 4 MiB set by enqueue.
		assertEquals(25, dialog.getProgressDialog().getProgress());

		// The file must be in Downloads before the successful poll, which installs it through a
		// FileProvider content uri.
		new File(downloads(), "game.apk").createNewFile();
		shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		pollOnTimerThread(dialog, manager, id, new Timer());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("com.example.channelsdk.demo.fileprovider", install.getData().getAuthority());
		// A successful install also dismisses the update dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void failedDownloadTellsThePlayerAndStopsPollingAndUpdateStartsAgain() throws Exception {
		UpdateDialog dialog = new UpdateDialog(activity, "https://example.invalid/game.apk", "0");
		dialog.show();
		DownloadManager manager = activity.getSystemService(DownloadManager.class);
		// Both polls get the same Timer, so the test can check at the end that the failure
		// cancelled it.
		Timer timer = new Timer();
		long id = enqueue(manager, DownloadManager.STATUS_RUNNING);
		pollOnTimerThread(dialog, manager, id, timer);
		shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
		// On failure the poll shows a message and hides the progress dialog.
		pollOnTimerThread(dialog, manager, id, timer);
		assertEquals("下载失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(dialog.getProgressDialog().isShowing());
		// Pressing update again enqueues a second request, so a failed download can be started
		// over.
		dialog.findViewById(R.id.com_hg6kw_merge_sdk_can_update).performClick();
		assertEquals(2, shadowOf(manager).getRequestCount());
		// purge does not throw on a cancelled Timer, but schedule throws IllegalStateException;
		// reaching the AssertionError means the failed poll left the timer running.
		try {
			timer.purge();
			timer.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 0);
			throw new AssertionError("the timer still polls");
		} catch (IllegalStateException cancelled) {
			// a cancelled Timer takes no more tasks
		}
	}

	@Test
	public void accountCalls() {
		sdk.initAndLogin(activity, false, "10000", "app");
		sdk.login();
		// User ids are "cyvatix" plus an account counter that switchAccount increments, so the two
		// ids differ.
		String first = platform.getUserId();
		sdk.switchAccount();
		String second = platform.getUserId();
		sdk.logout();
		assertNotEquals(first, second);
		assertEquals(Arrays.asList("init 0", "login 0 " + first + " true", "switch " + second, "logout"), results);
	}

	@Test
	public void orderAndPay() {
		sdk.initAndLogin(activity, false, "10000", "app");
		PayParams params = new PayParams();
		params.setPrice(6);
		params.setProductName("gold");
		params.setProductCount(60);
		String order = sdk.createOrder(params);
		assertNotNull(order);
		// The same params give a different order on each call, because the stub platform numbers
		// orders with a running counter.
		assertFalse(order.equals(sdk.createOrder(params)));

		// The platform is unpaid by default, so this pay reports 1 and leaves its bundle as
		// lastPay; after setPaid(true) the second pay reports 0.
		sdk.pay(params, false);
		assertEquals(60, platform.getLastPay().getLong("count"));
		platform.setPaid(true);
		sdk.pay(params, false);
		assertEquals(Arrays.asList("init 0", "pay 1", "pay 0"), results);
	}

	@Test
	public void shareRoleDataFloatExitAndEvents() {
		ShareParams share = new ShareParams();
		share.setContent("hello");
		// Content that is not empty is shared (0) and empty content is refused (1), as
		// CyvaTixPlatform.share decides.
		sdk.share(share);
		share.setContent("");
		sdk.share(share);

		// The channel set on the facade reaches the role bundle under "channel", as the assertion
		// below reads.
		sdk.setChannel("demo");
		UserExtraData data = new UserExtraData();
		data.setDataType(2);
		data.setRoleId("12000");
		sdk.submitExtraData(data);
		assertEquals(2, platform.getRoleData().getInt("dataType"));
		assertEquals("demo", platform.getRoleData().getString("channel"));

		sdk.showFloat();
		assertTrue(platform.isFloatShown());
		sdk.hideFloat();
		assertFalse(platform.isFloatShown());

		// Exit reports false because the platform has no exit page of its own.
		sdk.exit();
		assertEquals(Arrays.asList("share 0", "share 1", "exit false"), results);

		// The event goes to GDTAction, whose action list is static and is never cleared, so it may
		// hold actions from earlier tests and only containment is checked.
		sdk.onEvent("purchase");
		assertTrue(GDTAction.getActions().contains("purchase"));
	}

	@Test
	public void runOnSdkThreadRunsOnMainThread() throws Exception {
		Thread[] ranOn = new Thread[1];
		// The task is posted from a background thread. After join it may only be queued; idle then
		// runs it on the main looper thread, which ranOn records.
		Thread caller = new Thread(() -> sdk.runOnSdkThread(() -> ranOn[0] = Thread.currentThread()));
		caller.start();
		caller.join();
		idle();
		assertEquals(Looper.getMainLooper().getThread(), ranOn[0]);
	}

	@Test
	public void lifecycleReachesCoreAndStoragePermissionIsRouted() {
		// onCreate asks for write-storage permission with MergeCore's own request code.
		sdk.onCreate(activity);
		assertEquals(MergeCore.REQUEST_CODE_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// Passing that code back reaches the permission helper, which logs it; the log line is the
		// only sign of routing that is checked.
		sdk.onRequestPermissionsResult(MergeCore.REQUEST_CODE_STORAGE,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertTrue(ShadowLog.getLogsForTag("PermissionHelper").get(0).msg.contains("code =" + MergeCore.REQUEST_CODE_STORAGE));

		// Only events after this point are compared, because the platform's event list is shared
		// and earlier calls add to it.
		int before = platform.getEvents().size();
		sdk.onActivityResult(1, Activity.RESULT_OK, null);
		sdk.onNewIntent(new Intent());
		sdk.onConfigurationChanged(activity.getResources().getConfiguration());
		sdk.onSaveInstanceState(null);
		sdk.onPause(activity);
		sdk.onStop(activity);
		assertEquals(Arrays.asList("onActivityResult", "onNewIntent", "onConfigurationChanged", "onSaveInstanceState", "onPause", "onStop"),
				platform.getEvents().subList(before, platform.getEvents().size()));
	}

	@Test
	public void callbackRegistryDispatchesEachRetryOnce() {
		CallbackRegistry registry = new CallbackRegistry();
		registry.register(() -> results.add("a"));
		registry.register(() -> results.add("b"));
		// Each registered callback runs once, so the second dispatch adds nothing and results
		// holds a and b once each, in the order they were registered.
		registry.dispatch();
		registry.dispatch();
		assertEquals(Arrays.asList("a", "b"), results);
	}
}
