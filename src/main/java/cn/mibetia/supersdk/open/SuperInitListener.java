package cn.mibetia.supersdk.open;

/**
 * Receives the init result: onSuccess when MergeCore reports success, and onFail with the
 * channel's message for any other code.
 */
public interface SuperInitListener {

	void onSuccess();

	void onFail(String msg);
}
