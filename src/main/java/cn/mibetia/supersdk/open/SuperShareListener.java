/*
 * Receives a share's outcome: success, failure with a message, or cancel.
 */
package cn.mibetia.supersdk.open;

public interface SuperShareListener {

	void onSuccess();

	void onFail(String msg);

	void onCancel();
}
