/*
 * Maps a server reply to an ActivationData object. BaseParser.parse does the URL decoding, builds
 * the JSON and checks the status, and it calls parseData only when status is 200. The native
 * library supplies the parser name for log lines and the mapping of fields.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.ActivationData;
import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1603089280;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationParser extends BaseParser {

	private static final String TAG = LogUtil2.makeLogTag("ActivationParser");

	public ActivationParser(Context context, int requestCode, ParseCallback callback) {
		super(context, requestCode, callback);
	}

	// Method bodies run in the native library.
	@Override
	protected String getParserName() {
		return (String) JniLib1603089280.cL(new Object[]{this, 107});
	}

	@Override
	protected Object parseData(JSONObject data) throws JSONException {
		return parseActivation(data);
	}

	/**
	 * Receives the whole top-level reply, status field included. Any exception thrown here reaches
	 * the catch in BaseParser.parse and becomes PARSE_ERROR.
	 */
	protected ActivationData parseActivation(JSONObject data) {
		return (ActivationData) JniLib1603089280.cL(new Object[]{this, data, 108});
	}
}
