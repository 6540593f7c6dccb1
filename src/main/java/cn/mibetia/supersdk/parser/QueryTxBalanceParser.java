/*
 * Maps a status-200 reply to a TxBalance object. BaseParser.parse does the URL decoding, checks
 * the status and calls back, while the native library gives the parser name and reads the fields.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.channel.open.TxBalance;
import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1603089280;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTxBalanceParser extends BaseParser {

	private static final String TAG = LogUtil2.makeLogTag("QueryTxBalanceParser");

	public QueryTxBalanceParser(Context context, int requestCode, ParseCallback callback) {
		super(context, requestCode, callback);
	}

	// Method bodies run in the native library.
	@Override
	protected String getParserName() {
		return (String) JniLib1603089280.cL(new Object[]{this, 133});
	}

	@Override
	protected Object parseData(JSONObject data) throws JSONException {
		return parseTxBalance(data);
	}

	/**
	 * Gets the full top-level reply, and its result, null included, is what onSuccess receives. An
	 * exception is turned into PARSE_ERROR.
	 */
	protected TxBalance parseTxBalance(JSONObject data) throws JSONException {
		return (TxBalance) JniLib1603089280.cL(new Object[]{this, data, 134});
	}

}
