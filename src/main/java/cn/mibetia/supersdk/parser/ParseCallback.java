/*
 * Delivers a parse result: the typed data, or an error code with message.
 */
package cn.mibetia.supersdk.parser;

public interface ParseCallback<T> {

	void onSuccess(T data);

	void onError(int errorCode, String errorMessage);
}
