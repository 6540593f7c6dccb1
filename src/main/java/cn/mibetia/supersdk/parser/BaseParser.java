/*
 * Shared flow for the response parsers. parse logs the raw reply and URL-decodes it unless a
 * subclass turns that off. It then reads the JSON status, hands a status-200 object to the
 * subclass's parseData, and reports through the ParseCallback. Subclasses supply only a name for
 * log lines and the mapping of fields, and every failure ends in onError.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;
import android.text.TextUtils;

import cn.mibetia.supersdk.core.ContextHolder;
import cn.mibetia.supersdk.error.ErrorMessages;
import cn.mibetia.supersdk.util.LogUtil2;
import cn.mibetia.supersdk.util.ToastUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {

	protected Context context;

	protected ParseCallback<T> callback;

	protected int requestCode;

	/**
	 * A null context falls back to ContextHolder. Only the application context is stored, so the
	 * parser keeps no reference to the caller's own context.
	 */
	public BaseParser(Context context, int requestCode, ParseCallback<T> callback) {
		Context con = context;
		if (context == null) {
			con = ContextHolder.getContext();
		}
		this.requestCode = requestCode;
		this.context = con.getApplicationContext();
		this.callback = callback;
	}

	protected abstract String getParserName();

	/**
	 * Shows a toast that starts with the parser name and always returns true.
	 */
	protected boolean showTestModeWarning() {
		ToastUtil.show(context, getParserName() + ": 数据测试模式,切记关掉!");
		return true;
	}

	protected boolean shouldDecodeUrl() {
		return true;
	}

	protected abstract T parseData(JSONObject data) throws JSONException;

	protected void notifyError(int errorCode, String errorMessage) {
		if (callback != null) {
			callback.onError(errorCode, errorMessage);
		}
	}

	protected void notifySuccess(T data) {
		if (callback != null) {
			callback.onSuccess(data);
		}
	}

	protected void notifyErrorCode(int errorCode) {
		notifyError(errorCode, ErrorMessages.getMessage(context, errorCode));
	}

	public void parse(String response) {
		LogUtil2.i(getParserName(), requestCode + ": Response: " + response);
		// If decoding throws, the undecoded text is parsed as it is.
		if (shouldDecodeUrl() && !TextUtils.isEmpty(response)) {
			try {
				response = URLDecoder.decode(response, "UTF-8");
			} catch (Exception e) {
				LogUtil2.w(getParserName(), requestCode + ": URLDecode error: ", e);
			}
		}
		// Any exception in this block becomes onError with PARSE_ERROR. That includes a throw from
		// parseData or from callback.onSuccess, so such a callback can get onError after
		// onSuccess. An empty reply, or an error reply that lacks the error or errorMsg key, ends
		// the same way.
		try {
			JSONObject jsonObj = new JSONObject(response);
			int status = jsonObj.getInt("status");
			if (status == 200) {
				T data = parseData(jsonObj);
				notifySuccess(data);
			} else {
				// For example, a reply with status 403, error 7 and errorMsg x reports onError(7,
				// x).
				int errorCode = jsonObj.getInt("error");
				String errorMsg = jsonObj.getString("errorMsg");
				notifyError(errorCode, errorMsg);
			}
		} catch (Exception e) {
			LogUtil2.e(getParserName(), requestCode + ": JsonParse error: ", e);
			notifyErrorCode(ErrorMessages.PARSE_ERROR);
		}
	}

}
