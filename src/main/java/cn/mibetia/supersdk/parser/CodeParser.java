/*
 * Maps a status-200 reply to a CodeData object for BaseParser.parse, which handles decoding, the
 * status check and the callbacks. The native library returns both the parser name and the mapped
 * object.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.CodeData;
import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1603089280;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeParser extends BaseParser {

	private static final String TAG = LogUtil2.makeLogTag("CodeParser");

	public CodeParser(Context context, int requestCode, ParseCallback callback) {
		super(context, requestCode, callback);
	}

	// Method bodies run in the native library.
	@Override
	protected String getParserName() {
		return (String) JniLib1603089280.cL(new Object[]{this, 109});
	}

	@Override
	protected Object parseData(JSONObject data) throws JSONException {
		return parseCode(data);
	}

	/**
	 * Gets the full reply object, and its result is what onSuccess receives. An exception here is
	 * reported as PARSE_ERROR.
	 */
	protected CodeData parseCode(JSONObject data) {
		return (CodeData) JniLib1603089280.cL(new Object[]{this, data, 110});
	}

}
