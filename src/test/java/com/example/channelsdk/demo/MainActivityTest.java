/*
 * Tests the demo MainActivity under Robolectric by clicking views by id. The checks read the
 * latest toast, the visibility of the login button, the loading bar and the main content, and what
 * the stub CyvaTixPlatform recorded. The platform is a singleton, so tearDown clears the flags
 * that tests set, and event checks compare only what was added after a saved size. The game
 * content appears only after five simulated seconds of loading, which logIn waits out.
 */
package com.example.channelsdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvatix.mergeSdk.merge.a.SdkFacade;
import com.cyvatix.sdk.pay.CyvaTixPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final CyvaTixPlatform platform = CyvaTixPlatform.getInstance();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so its init has already run
		// and posted the success toast that the first test reads.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		platform.setLoginCancelled(false);
		platform.setPaid(false);
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String toast() {
		// Idles first, so toasts posted by the last click are shown before reading.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void logIn() {
		click(R.id.loginButton);
		// Five seconds cover the simulated role loading that follows a login, leaving the main
		// content shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void startShowsLoginAndFailedInitHidesEverything() {
		assertEquals("初始化成功！", toast());
		assertTrue(shown(R.id.loginButton));
		assertFalse(shown(R.id.progressBarLayout) || shown(R.id.mainContentLayout));

		// Initialising again with an empty last id fails and hides all three areas.
		SdkFacade.getInstance().initAndLogin(activity, false, "10000", "");
		assertEquals("初始化失败！", toast());
		assertFalse(shown(R.id.loginButton) || shown(R.id.progressBarLayout) || shown(R.id.mainContentLayout));
	}

	@Test
	public void loginLoadsTheGameAfterFiveSeconds() {
		click(R.id.loginButton);
		assertEquals("登入成功\n加载数据角色！", toast());
		assertTrue(shown(R.id.progressBarLayout));
		assertEquals("模拟加载数据角色中，请稍候...", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		assertFalse(shown(R.id.mainContentLayout));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(shown(R.id.mainContentLayout));
		assertFalse(shown(R.id.loginButton) || shown(R.id.progressBarLayout));
	}

	@Test
	public void loginFailureAndCancelGiveTheirToasts() {
		platform.setLoginCancelled(true);
		click(R.id.loginButton);
		assertEquals("取消登入", toast());

		platform.setLoginCancelled(false);
		// An empty first id makes the platform refuse start, so the next login fails; only the
		// start of the toast is fixed.
		SdkFacade.getInstance().initAndLogin(activity, false, "", "YOUR_APP_ID");
		click(R.id.loginButton);
		assertTrue(toast().startsWith("登入失败"));
	}

	@Test
	public void switchAccountReloadsAndPlatformLogoutShowsLogin() {
		logIn();
		click(R.id.switchaccountBtn);
		assertEquals("模拟重新加载数据角色中，请稍候...", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(shown(R.id.mainContentLayout));

		// A logout coming from the SDK rather than a button also brings back the login screen.
		SdkFacade.getInstance().logout();
		assertEquals("游戏弹出登入页面", toast());
		assertTrue(shown(R.id.loginButton));
		assertFalse(shown(R.id.mainContentLayout));
	}

	@Test
	public void enterPlatformShowsTheFloat() {
		logIn();
		// Cleared first, because the platform is shared, so the assertion shows that this click
		// set it.
		platform.setFloatShown(false);
		click(R.id.entryplatformBtn);
		assertTrue(platform.isFloatShown());
	}

	@Test
	public void payChecksThePriceAndSendsTheOrder() {
		logIn();
		EditText price = activity.findViewById(R.id.priceEt);
		// An empty field is refused, as are -1 and later 99999999999, a value larger than an int
		// holds.
		click(R.id.payBtn);
		assertEquals("支付金额有误！", toast());
		price.setText("-1");
		click(R.id.payBtn);
		assertEquals("支付金额有误！", toast());

		price.setText("6");
		click(R.id.payBtn);
		// A valid price still fails because the platform is unpaid by default, but the order
		// reaches it with price 6, the product name and count 60.
		assertEquals("支付失败！", toast());
		Bundle order = platform.getLastPay();
		assertEquals(6, order.getInt("price"));
		assertEquals("元宝", order.getString("productName"));
		assertEquals(60, order.getLong("count"));
		price.setText("99999999999");
		click(R.id.payBtn);
		assertEquals("支付金额有误！", toast());
	}

	@Test
	public void roleDataReachesTheChannel() {
		logIn();
		click(R.id.collectGameCreateRoleDataBtn);
		assertEquals(2, platform.getRoleData().getInt("dataType"));
		// Creating a role sends data type 2 with level 0, and entering the game sends type 1 with
		// level 119.
		assertEquals(0, platform.getRoleData().getInt("roleLevel"));
		click(R.id.collectGameRoleEntryDataBtn);
		assertEquals(1, platform.getRoleData().getInt("dataType"));
		assertEquals(119, platform.getRoleData().getInt("roleLevel"));
	}

	@Test
	public void shareAnswersWithItsToast() {
		logIn();
		click(R.id.shareBtn);
		assertEquals("分享成功", toast());
	}

	@Test
	public void shakeSharesOnlyWhileRegistered() {
		SensorManager sensors = activity.getSystemService(SensorManager.class);
		// Robolectric's SensorManager has no accelerometer until one is added.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		logIn();
		// Clears the toasts from login, so the later checks see only what the shake produced.
		ShadowToast.reset();

		click(R.id.registerYaoUserBtn);
		// A reading of 25 on x shares while the shake listener is registered.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 0f, 9.8f}).build());
		assertEquals("分享成功", toast());

		ShadowToast.reset();
		click(R.id.unregisterYaoUserBtn);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 0f, 9.8f}).build());
		// After unregistering, the same reading gives no toast at all, so the latest toast stays
		// null.
		assertNull(toast());
	}

	@Test
	public void exitButtonAndBackKeyShowTheGamesDialogWhoseCancelKeepsTheGame() {
		logIn();
		click(R.id.exitBtn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
		// The neutral button cancels: the dialog closes and the activity does not finish.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The back key opens a new exit dialog rather than reusing the one that was cancelled.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void lifecycleReachesTheMergeSdk() {
		int before = platform.getEvents().size();
		Robolectric.buildActivity(MainActivity.class).setup().newIntent(new Intent()).pause().stop().restart().destroy();
		// onStart appears twice because restart is followed by a new start.
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent", "onPause", "onStop", "onRestart", "onStart", "onDestroy"),
				platform.getEvents().subList(before, platform.getEvents().size()));
	}
}
