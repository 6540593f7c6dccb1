/*
 * Forwards every public SDK call to the MergeCore singleton unchanged: lifecycle callbacks, login
 * and account actions, payment, sharing, events and the floating view. It keeps no state beyond
 * its own lazily created instance, so all real state lives in MergeCore. The only way to
 * initialise is initAndLogin. It runs MergeCore.init synchronously and then schedules autoLogin
 * 200 ms later on the caller's Looper, so init always comes before the automatic login.
 */
package com.cyvatix.mergeSdk.merge.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.merge.MergeCore;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

public class SdkFacade {
	/**
	 * Created by the first getInstance call and returned by every later call.
	 */
	private static SdkFacade instance;

	public static SdkFacade getInstance() {
		if (instance == null) {
			instance = new SdkFacade();
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain the object.
	 */
	private SdkFacade() {
	}

	/**
	 * Private and reached only from initAndLogin, which keeps init ahead of the delayed autoLogin.
	 */
	private void init(Context context, String merchantId, String appId) {
		MergeCore.getInstance().init(context, merchantId, appId);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MergeCore.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		MergeCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void onCreate(Activity activity) {
		MergeCore.getInstance().onCreate(activity);
	}

	public void onNewIntent(Intent intent) {
		MergeCore.getInstance().onNewIntent(intent);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		MergeCore.getInstance().onConfigurationChanged(newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		MergeCore.getInstance().onSaveInstanceState(outState);
	}

	public void setListener(CyvaTixListener listener) {
		MergeCore.getInstance().setListener(listener);
	}

	/**
	 * The mode flag is passed through as is; its meaning is decided inside MergeCore.
	 */
	public void pay(PayParams params, boolean mode) {
		MergeCore.getInstance().pay(params, mode);
	}
	
	public void share(ShareParams params) {
		MergeCore.getInstance().share(params);
	}

	/**
	 * The no-argument Handler binds to the Looper of the calling thread and throws on a thread
	 * without one, so call this from a thread with a Looper, such as the main thread. The Runnable
	 * then runs on that same thread after 200 ms.
	 */
	public void initAndLogin(final Activity activity, final Boolean support, String merchantId, String appId) {
		init(activity, merchantId, appId);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				MergeCore.getInstance().autoLogin(activity, support);
			}
		},200);
	}

	public void submitExtraData(UserExtraData infos) {
		MergeCore.getInstance().submitExtraData(infos);
	}

	/**
	 * Returns whatever order string MergeCore builds from the parameters, with no changes here.
	 */
	public String createOrder(PayParams params) {
		return MergeCore.getInstance().createOrder(params);
	}

	/**
	 * UpdateDialog uses the same MergeCore method to move dialog work off its Timer thread.
	 */
	public void runOnSdkThread(Runnable runnable) {
		MergeCore.getInstance().runOnSdkThread(runnable);
	}

	public void onEvent(String name) {
		MergeCore.getInstance().onEvent(name);
	}

	public void login() {
		MergeCore.getInstance().login();
	}

	public void onStart(Activity activity) {
		MergeCore.getInstance().onStart(activity);
	}

	public void setChannel(String channel) {
		MergeCore.getInstance().setChannel(channel);
	}

	public void logout() {
		MergeCore.getInstance().logout();
	}

	public void onResume(Activity activity) {
		MergeCore.getInstance().onResume(activity);
	}

	public void exit() {
		MergeCore.getInstance().exit();
	}

	public void onPause(Activity activity) {
		MergeCore.getInstance().onPause(activity);
	}

	public void showFloat() {
		MergeCore.getInstance().showFloat();
	}

	public void onStop(Activity activity) {
		MergeCore.getInstance().onStop(activity);
	}

	public void hideFloat() {
		MergeCore.getInstance().hideFloat();
	}

	public void onDestroy(Activity activity) {
		MergeCore.getInstance().onDestroy(activity);
	}

	public void switchAccount() {
		MergeCore.getInstance().switchAccount();
	}

	public void onRestart(Activity activity) {
		MergeCore.getInstance().onRestart(activity);
	}

	public void onAttach(Activity activity) {
		MergeCore.getInstance().onAttach(activity);
	}

}
