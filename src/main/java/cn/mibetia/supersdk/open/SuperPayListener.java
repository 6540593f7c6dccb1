/*
 * The payment outcome: onComplete for success, onCancel for cancel, and onFail with the message
 * for any other code.
 */
package cn.mibetia.supersdk.open;

public interface SuperPayListener {

	void onComplete();

	void onCancel();

	void onFail(String msg);
}
