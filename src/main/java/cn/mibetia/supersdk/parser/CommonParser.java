/*
 * Handles replies whose only outcome that matters is success or failure. BaseParser.parse checks
 * for status 200 and calls parseData, and the native library supplies the name and does any
 * handling of fields.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1603089280;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser extends BaseParser {

	private static final String TAG = LogUtil2.makeLogTag("CommonParser");

	public CommonParser(Context context, int requestCode, ParseCallback callback) {
		super(context, requestCode, callback);
	}

	// Method bodies run in the native library.
	@Override
	protected String getParserName() {
		return (String) JniLib1603089280.cL(new Object[]{this, 111});
	}

	@Override
	protected Object parseData(JSONObject data) throws JSONException {
		return parseCommon(data);
	}

	/**
	 * Typed Void, so the callback learns only that status was 200 and that the native step did not
	 * throw.
	 */
	protected Void parseCommon(JSONObject data) {
		return (Void) JniLib1603089280.cL(new Object[]{this, data, 112});
	}

}
