/*
 * Turns a status-200 reply into a UserInfo object. BaseParser.parse decodes and checks the reply
 * and calls back, while the native library supplies the parser name and the field mapping.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.UserInfo;
import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1603089280;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends BaseParser {

	private static final String TAG = LogUtil2.makeLogTag("UserParser");

	public UserParser(Context context, int requestCode, ParseCallback callback) {
		super(context, requestCode, callback);
	}

	// Method bodies run in the native library.
	@Override
	protected String getParserName() {
		return (String) JniLib1603089280.cL(new Object[]{this, 113});
	}

	@Override
	protected Object parseData(JSONObject data) throws JSONException {
		return parseUser(data);
	}

	/**
	 * Gets the whole reply object. Its result goes to onSuccess, and a thrown exception is
	 * reported as PARSE_ERROR.
	 */
	protected UserInfo parseUser(JSONObject data) {
		return (UserInfo) JniLib1603089280.cL(new Object[]{this, data, 114});
	}

}
