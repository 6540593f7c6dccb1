/*
 * Builds a PayListData object from a status-200 reply. BaseParser.parse does the decoding, status
 * check and callback, and the native library names the parser and maps the fields. Two private
 * boolean helpers taking PayType values also run natively.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.PayListData;
import cn.mibetia.supersdk.bean.PayType;
import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1603089280;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayListParser extends BaseParser {

	private static final String TAG = LogUtil2.makeLogTag("PayListParser");

	public PayListParser(Context context, int requestCode, ParseCallback callback) {
		super(context, requestCode, callback);
	}

	// Method bodies run in the native library.
	private boolean checkPayType(PayType type) {
		return JniLib1603089280.cZ(new Object[]{this, type, 125});
	}

	/**
	 * Passes the list and the target together in one argument array and returns the native boolean
	 * unchanged.
	 */
	private boolean containsPayType(List<PayType> types, PayType target) {
		return JniLib1603089280.cZ(new Object[]{this, types, target, 126});
	}

	@Override
	protected String getParserName() {
		return (String) JniLib1603089280.cL(new Object[]{this, 123});
	}

	@Override
	protected Object parseData(JSONObject data) throws JSONException {
		return parsePayList(data);
	}

	/**
	 * Receives the whole reply, and its result goes to onSuccess. An exception becomes PARSE_ERROR
	 * in BaseParser.parse.
	 */
	protected PayListData parsePayList(JSONObject data) throws JSONException {
		return (PayListData) JniLib1603089280.cL(new Object[]{this, data, 124});
	}

}
