/*
 * Answers a logout request; which method runs depends only on whether the channel reports an exit
 * page of its own.
 */
package cn.mibetia.supersdk.open;

public interface SuperLogoutListener {

	/**
	 * The player left through the platform's own exit page.
	 */
	void onGameExit();

	/**
	 * The platform has no exit page: the game shows its own exit dialog.
	 */
	void onGamePopExitDialog();
}
