package com.cyvatix.mergeSdk;

/**
 * The results that MergeCore reports to the game SDK.
 */
public interface CyvaTixListener {

	int CODE_SUCCESS = 0;
	int CODE_FAIL = 1;
	int CODE_CANCEL = 2;

	void onInitResult(int code, String msg);

	void onLoginResult(int code, String userId, String token, String msg);

	void onSwitchAccount(String userId, String token);

	void onLogout();

	void onPayResult(int code, String msg);

	void onShareResult(int code, String msg);

	/**
	 * @param hasExitPage true when the platform shows its own exit page, false when the game shows
	 *                    its own dialog
	 */
	void onExitResult(boolean hasExitPage);
}
