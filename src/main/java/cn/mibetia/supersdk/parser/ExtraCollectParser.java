/*
 * Maps a status-200 reply to an ExtraCollectData object. BaseParser.parse URL-decodes the text,
 * checks the status and reports through the callback, while the native library gives the parser
 * name and builds the object.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.ExtraCollectData;
import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1603089280;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraCollectParser extends BaseParser {

	private static final String TAG = LogUtil2.makeLogTag("ExtraCollectParser");

	public ExtraCollectParser(Context context, int requestCode, ParseCallback callback) {
		super(context, requestCode, callback);
	}

	// Method bodies run in the native library.
	@Override
	protected String getParserName() {
		return (String) JniLib1603089280.cL(new Object[]{this, 115});
	}

	@Override
	protected Object parseData(JSONObject data) throws JSONException {
		return parseExtraCollect(data);
	}

	/**
	 * Declared to throw JSONException. Like any other exception, it is caught in BaseParser.parse
	 * and turned into PARSE_ERROR rather than reaching the caller.
	 */
	protected ExtraCollectData parseExtraCollect(JSONObject data) throws JSONException {
		return (ExtraCollectData) JniLib1603089280.cL(new Object[]{this, data, 116});
	}

}
