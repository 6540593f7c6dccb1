/*
 * A singleton that drives CyvaTixPlatform and turns each of its answers into one call on the
 * CyvaTixListener given to setListener, which must be set before init, login, switchAccount,
 * logout, pay, share or exit, since they call it unchecked. Init ends in one of three ways:
 * success, an update dialog, or failure with a dialog whose retry button runs init again with the
 * stored arguments through a CallbackRegistry. Pay first creates an order through the platform and
 * then packs it with the game's fields into a Bundle. Lifecycle calls keep the latest activity and
 * report the event name to the platform, and onCreate also requests storage permission.
 */
package com.cyvatix.mergeSdk.merge;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvatix.hg6kweasypermission.PermissionCallback;
import com.cyvatix.hg6kweasypermission.PermissionHelper;
import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.merge.b.UpdateDialog;
import com.cyvatix.mergeSdk.merge.d.CallbackRegistry;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;
import com.cyvatix.sdk.pay.CyvaTixPlatform;
import com.qq.gdt.action.GDTAction;

/**
 * The merge SDK's core: it drives the channel platform and reports the results to the listener.
 */
public class MergeCore {

	/**
	 * The request code for the storage permission; onRequestPermissionsResult passes codes on to
	 * PermissionHelper.
	 */
	public static final int REQUEST_CODE_STORAGE = 1001;

	private static MergeCore instance;

	/**
	 * Set once start returns with an update URL; nothing here resets it.
	 */
	public boolean needUpdate = false;

	private final CyvaTixPlatform platform = CyvaTixPlatform.getInstance();
	private final CallbackRegistry retryRegistry = new CallbackRegistry();
	/**
	 * An empty callback, so the storage request adds no behavior of its own here.
	 */
	private final PermissionCallback storageCallback = new PermissionCallback() {
	};
	private CyvaTixListener listener;
	private Activity activity;
	private String merchantId;
	private String appId;
	/**
	 * Empty until setChannel is called; it is sent with every created order and with every role
	 * report.
	 */
	private String channel = "";
	private Dialog retryDialog;
	private Context context;
	/**
	 * Re-runs init with the fields of the last call, read at retry time, so a newer init call
	 * changes what a retry repeats.
	 */
	private final CallbackRegistry.RetryListener retryInit = new CallbackRegistry.RetryListener() {
		@Override
		public void onRetry() {
			init(context, merchantId, appId);
		}
	};

	public static MergeCore getInstance() {
		if (instance == null) {
			instance = new MergeCore();
		}
		return instance;
	}

	private MergeCore() {
	}

	public void setListener(CyvaTixListener listener) {
		this.listener = listener;
	}

	public void init(Context context, String merchantId, String appId) {
		this.context = context;
		this.merchantId = merchantId;
		this.appId = appId;
		// start returning false is the only failure case; both the update and the success paths
		// require a true result.
		if (!platform.start(context, merchantId, appId)) {
			listener.onInitResult(CyvaTixListener.CODE_FAIL, "初始化失败");
			retryRegistry.unregister(retryInit);
			retryRegistry.register(retryInit);
			retryDialog = new CallbackRegistry.ExitDialogBuilder(context)
					.setTipText("初始化失败，请检查网络后重试")
					.setRetryText("重试")
					.setExitText("退出")
					.setRetryListener(new CallbackRegistry.RetryListener() {
						@Override
						public void onRetry() {
							// The dialog is dismissed before dispatch, because the dispatched
							// retry can fail again and assign a new dialog to retryDialog, and
							// that new dialog must stay shown.
							retryDialog.dismiss();
							retryRegistry.dispatch();
						}
					})
					.build();
			retryDialog.show();
		} else if (!TextUtils.isEmpty(platform.getUpdateUrl())) {
			needUpdate = true;
			new UpdateDialog(context, platform.getUpdateUrl(), platform.getUpdateType()).show();
		} else {
			listener.onInitResult(CyvaTixListener.CODE_SUCCESS, "");
		}
	}

	/**
	 * The player declined an optional update, so init goes on as succeeded.
	 */
	public void onUpdateCancel() {
		listener.onInitResult(CyvaTixListener.CODE_SUCCESS, "");
	}

	/**
	 * Logs in only when support is exactly Boolean.TRUE; a null or false value does nothing, and
	 * the activity is not used.
	 */
	public void autoLogin(Activity activity, Boolean support) {
		if (Boolean.TRUE.equals(support)) {
			login();
		}
	}

	public void login() {
		// A cancelled login is checked before any attempt and reports cancel with no user id or
		// token.
		if (platform.isLoginCancelled()) {
			listener.onLoginResult(CyvaTixListener.CODE_CANCEL, null, null, "取消登入");
			return;
		}
		String userId = platform.login();
		// A null user id from the platform is treated as not initialized and reported as failure.
		if (userId == null) {
			listener.onLoginResult(CyvaTixListener.CODE_FAIL, null, null, "平台未初始化");
		} else {
			listener.onLoginResult(CyvaTixListener.CODE_SUCCESS, userId, platform.getToken(), "");
		}
	}

	public void switchAccount() {
		String userId = platform.switchAccount();
		// Reports the switch whatever user id comes back, null included, together with the
		// platform's current token.
		listener.onSwitchAccount(userId, platform.getToken());
	}

	public void logout() {
		// The platform signs out first, so the listener is notified only after the logout has run.
		platform.logout();
		listener.onLogout();
	}

	/**
	 * Uses the merchant id and app id stored by init and the channel set by setChannel; before
	 * init the ids are null.
	 */
	public String createOrder(PayParams params) {
		return platform.createOrder(merchantId, appId, channel, params.getPrice(), params.getProductName());
	}

	public void pay(PayParams params, boolean mode) {
		// The order id is created before the Bundle is filled, so every payment makes a new
		// platform order, even one that then fails.
		Bundle order = new Bundle();
		order.putString("orderId", createOrder(params));
		order.putString("cpOrderId", params.getCpOrderId());
		order.putString("serverId", params.getServerId());
		order.putInt("price", params.getPrice());
		order.putString("productName", params.getProductName());
		order.putLong("count", params.getProductCount());
		order.putBoolean("sandbox", mode);
		// On success the created order id, not a message, goes out as msg; any false answer
		// becomes the same fixed failure message.
		if (platform.pay(order)) {
			listener.onPayResult(CyvaTixListener.CODE_SUCCESS, order.getString("orderId"));
		} else {
			listener.onPayResult(CyvaTixListener.CODE_FAIL, "未支付");
		}
	}

	public void share(ShareParams params) {
		// Every false answer is reported as failure with the same empty-content message, whatever
		// the cause.
		if (platform.share(params.getType(), params.getContent())) {
			listener.onShareResult(CyvaTixListener.CODE_SUCCESS, "");
		} else {
			listener.onShareResult(CyvaTixListener.CODE_FAIL, "分享内容为空");
		}
	}

	public void submitExtraData(UserExtraData data) {
		Bundle role = new Bundle();
		role.putInt("dataType", data.getDataType());
		role.putString("serverId", data.getServerId());
		role.putString("serverName", data.getServerName());
		role.putString("roleId", data.getRoleId());
		role.putString("roleName", data.getRoleName());
		role.putInt("roleLevel", data.getRoleLevel());
		role.putString("extra", data.getExtra());
		// The channel is added to the role fields, so it is empty unless setChannel ran before
		// this call.
		role.putString("channel", channel);
		platform.submitRoleData(role);
	}

	public void showFloat() {
		platform.setFloatShown(true);
	}

	public void hideFloat() {
		platform.setFloatShown(false);
	}

	public void exit() {
		// The platform's answer is passed straight through: true for its own exit page, false for
		// the game's dialog.
		listener.onExitResult(platform.hasExitPage());
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void onEvent(String name) {
		GDTAction.logAction(name);
	}

	/**
	 * Posts to the main looper, so the runnable always runs later on the main thread, never
	 * inline, even when called from that thread.
	 */
	public void runOnSdkThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void onAttach(Activity activity) {
		this.activity = activity;
		platform.onEvent("onAttach");
	}

	/**
	 * Keeps the activity and asks for the storage permission that the update download needs.
	 */
	public void onCreate(Activity activity) {
		this.activity = activity;
		platform.onEvent("onCreate");
		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if (!PermissionHelper.getInstance().hasPermissions(activity, permission)) {
			PermissionHelper.getInstance().requestPermissionsWithCallback(activity, REQUEST_CODE_STORAGE, storageCallback, permission);
		}
	}

	public void onStart(Activity activity) {
		this.activity = activity;
		platform.onEvent("onStart");
	}

	public void onResume(Activity activity) {
		this.activity = activity;
		platform.onEvent("onResume");
	}

	public void onRestart(Activity activity) {
		this.activity = activity;
		platform.onEvent("onRestart");
	}

	/**
	 * Pause and stop report the event but keep the stored activity.
	 */
	public void onPause(Activity activity) {
		platform.onEvent("onPause");
	}

	public void onStop(Activity activity) {
		platform.onEvent("onStop");
	}

	public void onDestroy(Activity activity) {
		// Clears the stored activity only when the destroyed activity is that same one, so
		// destroying an older activity after a newer one started keeps the newer one.
		if (this.activity == activity) {
			this.activity = null;
		}
		platform.onEvent("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		platform.onEvent("onNewIntent");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		platform.onEvent("onActivityResult");
	}

	public void onConfigurationChanged(Configuration newConfig) {
		platform.onEvent("onConfigurationChanged");
	}

	public void onSaveInstanceState(Bundle outState) {
		platform.onEvent("onSaveInstanceState");
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Passes the latest stored activity, which is null after onDestroy has cleared it.
		PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
	}
}
