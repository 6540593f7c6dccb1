/*
 * Login callbacks: SuperPlatform maps MergeCore's success, cancel and other login codes to the
 * first three methods, and maps account switches and channel logouts to the last two.
 */
package cn.mibetia.supersdk.open;

public interface SuperLoginListener {

	void onLoginSuccess(SuperLogin login);

	void onLoginFail(String msg);

	void onLoginCancel();

	void onSwitchAccountSuccess(SuperLogin login);

	/**
	 * The platform signed the player out by itself: the game shows its login again.
	 */
	void onNoticeGameToSwitchAccount();
}
