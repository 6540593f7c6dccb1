/*
 * A singleton bridge between the game and the merge SDK. Each entry call stores the game's
 * listener for its flow, builds the merge SDK's parameter object from the game's info and calls
 * SdkFacade. Results come back through the single mergeListener, which init registers with
 * SdkFacade, so init must run before any flow whose result is expected. Each listener field holds
 * only the latest listener passed in, so a later call to the same flow replaces the earlier one.
 * Lifecycle methods forward to SdkFacade, and onCreate also stores the application context in
 * ContextHolder.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import cn.mibetia.supersdk.core.ContextHolder;

import com.cyvatix.mergeSdk.CyvaTixListener;
import com.cyvatix.mergeSdk.merge.a.SdkFacade;
import com.cyvatix.mergeSdk.merge.param.PayParams;
import com.cyvatix.mergeSdk.merge.param.ShareParams;
import com.cyvatix.mergeSdk.merge.param.UserExtraData;

/**
 * The game SDK's entry: it drives the merge channel through SdkFacade and hands its results to the
 * game's listeners.
 */
public class SuperPlatform {

	/** Acceleration beyond gravity, in m/s², that counts as a shake. */
	private static final float SHAKE_THRESHOLD = 8f;
	/**
	 * The minimum gap between two shakes that trigger a share; a second spike within one second of
	 * the last one is ignored.
	 */
	private static final long SHAKE_INTERVAL_MS = 1000;

	/**
	 * Created on the first getInstance call and then reused for every later call.
	 */
	private static SuperPlatform instance;

	private SuperInitListener initListener;
	private SuperLoginListener loginListener;
	private SuperLogoutListener logoutListener;
	private SuperPayListener payListener;
	private SuperShareListener shareListener;
	/**
	 * Non-null only while a shake listener is registered with the sensor service;
	 * unregisterShareShake clears it.
	 */
	private SensorEventListener shakeListener;
	/**
	 * Copied from InitInfo by init, and pay asks for sandbox mode exactly when it equals 1.
	 */
	private int debugMode;

	public static SuperPlatform getInstance() {
		if (instance == null) {
			instance = new SuperPlatform();
		}
		return instance;
	}

	private SuperPlatform() {
	}

	/**
	 * Routes every merge-channel result to the stored game listener of that flow. The init, login,
	 * pay, share and exit branches call their listener without a null check, so the matching entry
	 * method must have stored a listener before its result arrives.
	 */
	private final CyvaTixListener mergeListener = new CyvaTixListener() {
		@Override
		public void onInitResult(int code, String msg) {
			// Init has no cancel branch: code 0 gives onSuccess, and codes 1 and 2 both give
			// onFail with the message.
			if (code == CODE_SUCCESS) {
				initListener.onSuccess();
			} else {
				initListener.onFail(msg);
			}
		}

		@Override
		public void onLoginResult(int code, String userId, String token, String msg) {
			// Three-way split: code 0 builds a SuperLogin from the user id and token, code 2 means
			// cancel, and every other code fails with msg.
			if (code == CODE_SUCCESS) {
				loginListener.onLoginSuccess(new SuperLogin(userId, token));
			} else if (code == CODE_CANCEL) {
				loginListener.onLoginCancel();
			} else {
				loginListener.onLoginFail(msg);
			}
		}

		@Override
		public void onSwitchAccount(String userId, String token) {
			// The null check lets an account switch, or the channel logout below, arrive before
			// login stores a listener or after exit clears it, without throwing.
			if (loginListener != null) {
				loginListener.onSwitchAccountSuccess(new SuperLogin(userId, token));
			}
		}

		@Override
		public void onLogout() {
			if (loginListener != null) {
				loginListener.onNoticeGameToSwitchAccount();
			}
		}

		@Override
		public void onPayResult(int code, String msg) {
			// On success MergeCore passes the created order id as msg, but only the listener's
			// failure path receives msg, so the id is not handed to the game.
			if (code == CODE_SUCCESS) {
				payListener.onComplete();
			} else if (code == CODE_CANCEL) {
				payListener.onCancel();
			} else {
				payListener.onFail(msg);
			}
		}

		@Override
		public void onShareResult(int code, String msg) {
			if (code == CODE_SUCCESS) {
				shareListener.onSuccess();
			} else if (code == CODE_CANCEL) {
				shareListener.onCancel();
			} else {
				shareListener.onFail(msg);
			}
		}

		@Override
		public void onExitResult(boolean hasExitPage) {
			// The platform's answer to exit decides whether the game quits directly or shows its
			// own dialog.
			if (hasExitPage) {
				logoutListener.onGameExit();
			} else {
				logoutListener.onGamePopExitDialog();
			}
		}
	};

	/**
	 * Stores the listener and the debug mode before registering mergeListener, so a result that
	 * arrives during initAndLogin finds them already set.
	 */
	public void init(Activity activity, InitInfo info, SuperInitListener listener) {
		initListener = listener;
		debugMode = info.getDebugMode();
		SdkFacade.getInstance().setListener(mergeListener);
		SdkFacade.getInstance().initAndLogin(activity, false, info.getPacketId(), info.getAppId());
	}

	/**
	 * Stores the listener before calling SdkFacade, because the login result can come back through
	 * mergeListener before login returns; the activity is not used.
	 */
	public void login(Activity activity, SuperLoginListener listener) {
		loginListener = listener;
		SdkFacade.getInstance().login();
	}

	public void switchAccount(Activity activity) {
		SdkFacade.getInstance().switchAccount();
	}

	/**
	 * Always true, so the game may offer account switching for this channel.
	 */
	public boolean isHasSwitchAccount() {
		return true;
	}

	/**
	 * Always true, so the game may show an entry to the platform center, which enterPlatform opens
	 * as the float.
	 */
	public boolean isHasPlatform() {
		return true;
	}

	public void enterPlatform(Activity activity) {
		SdkFacade.getInstance().showFloat();
	}

	/**
	 * Copies PayInfo into PayParams field by field, with productNumber becoming productCount and
	 * order becoming cpOrderId, and asks for sandbox only when debugMode is 1.
	 */
	public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
		payListener = listener;
		PayParams params = new PayParams();
		params.setPrice(info.getPrice());
		params.setProductName(info.getProductName());
		params.setProductCount(info.getProductNumber());
		params.setServerId(info.getServerId());
		params.setCpOrderId(info.getOrder());
		SdkFacade.getInstance().pay(params, debugMode == 1);
	}

	/**
	 * Copies CollectInfo one-to-one into UserExtraData; this flow has no listener and reports no
	 * result.
	 */
	public void collectData(Activity activity, CollectInfo info) {
		UserExtraData data = new UserExtraData();
		data.setDataType(info.getDataType());
		data.setServerId(info.getServerId());
		data.setServerName(info.getServerName());
		data.setRoleId(info.getRoleId());
		data.setRoleName(info.getRoleName());
		data.setRoleLevel(info.getRoleLevel());
		data.setExtra(info.getExtra());
		SdkFacade.getInstance().submitExtraData(data);
	}

	/**
	 * The share listener is replaced on every call, including calls made by the shake listener, so
	 * the latest listener receives the result.
	 */
	public void enterShareBoardView(Activity activity, int type, String content, SuperShareListener listener) {
		shareListener = listener;
		ShareParams params = new ShareParams();
		params.setType(type);
		params.setContent(content);
		SdkFacade.getInstance().share(params);
	}

	/**
	 * Listens to the accelerometer: a shake of the device shares as enterShareBoardView does.
	 */
	public void registerShareShake(final Activity activity, final int type, final String content,
			final SuperShareListener listener) {
		// Removes any earlier shake listener first, so only one is ever registered and repeated
		// calls do not stack duplicate shares.
		unregisterShareShake(activity);
		shakeListener = new SensorEventListener() {
			// The time of the last share triggered by this listener; 0 means no shake has
			// triggered one yet.
			private long lastShake;

			@Override
			public void onSensorChanged(SensorEvent event) {
				float x = event.values[0], y = event.values[1], z = event.values[2];
				// The length of the acceleration vector minus gravity, near 0 at rest; for example
				// x=0, y=0, z=19.81 gives about 10.0, which is above the threshold of 8 and counts
				// as a shake.
				double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
				long now = SystemClock.elapsedRealtime();
				// Example: shakes at 5000 ms and 5600 ms trigger once, because a gap of 600 is not
				// above 1000; a further shake at 6100 ms triggers again.
				if (force > SHAKE_THRESHOLD && (lastShake == 0 || now - lastShake > SHAKE_INTERVAL_MS)) {
					lastShake = now;
					enterShareBoardView(activity, type, content, listener);
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		// The listener samples at the UI rate and stays registered until unregisterShareShake is
		// called.
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		manager.registerListener(shakeListener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void unregisterShareShake(Activity activity) {
		// Does nothing when no listener is registered, so it is harmless to call more than once.
		if (shakeListener != null) {
			SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			manager.unregisterListener(shakeListener);
			shakeListener = null;
		}
	}

	/**
	 * Asks the channel how the game is to be left: through its exit page or the game's own dialog.
	 */
	public void logout(Activity activity, SuperLogoutListener listener) {
		// The listener is stored first because MergeCore.exit answers through onExitResult within
		// the same call.
		logoutListener = listener;
		SdkFacade.getInstance().exit();
	}

	/**
	 * The game is closing: the platform hides its float and signs the player out.
	 */
	public void exit(Activity activity) {
		// Clears the login listener before logout, so the onLogout notice that MergeCore sends
		// back stops at the null check and does not ask the game to switch account.
		SdkFacade.getInstance().hideFloat();
		loginListener = null;
		SdkFacade.getInstance().logout();
	}

	public void onCreate(Activity activity) {
		// Stores the application context rather than the activity, and must run before any code
		// that reads ContextHolder.
		ContextHolder.setContext(activity);
		SdkFacade.getInstance().onCreate(activity);
	}

	public void onStart(Activity activity) {
		SdkFacade.getInstance().onStart(activity);
	}

	public void onResume(Activity activity) {
		SdkFacade.getInstance().onResume(activity);
	}

	public void onPause(Activity activity) {
		SdkFacade.getInstance().onPause(activity);
	}

	public void onStop(Activity activity) {
		SdkFacade.getInstance().onStop(activity);
	}

	public void onRestart(Activity activity) {
		SdkFacade.getInstance().onRestart(activity);
	}

	public void onDestroy(Activity activity) {
		SdkFacade.getInstance().onDestroy(activity);
	}

	/**
	 * Only the intent is forwarded; the activity is dropped.
	 */
	public void onNewIntent(Activity activity, Intent intent) {
		SdkFacade.getInstance().onNewIntent(intent);
	}
}
