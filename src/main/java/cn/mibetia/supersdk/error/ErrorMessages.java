/*
 * Maps an error code to a user-facing message: the parse-failure code gets a fixed text, and any
 * other code is reported as unknown along with its number.
 */
package cn.mibetia.supersdk.error;

import android.content.Context;

public class ErrorMessages {

	public static final int PARSE_ERROR = 2002;

	public static String getMessage(Context context, int errorCode) {
		if (errorCode == PARSE_ERROR) {
			return "数据解析失败";
		}
		return "未知错误：" + errorCode;
	}
}
