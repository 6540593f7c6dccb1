/*
 * Turns a status-200 reply into a RoleBindData object. BaseParser.parse handles the decoding, the
 * status check and the callbacks, and the native library supplies the parser name and the mapping
 * of fields.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.bean.RoleBindData;
import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1603089280;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRoleBindParser extends BaseParser {
	private static final String TAG = LogUtil2.makeLogTag("QueryRoleBindParser");

	public QueryRoleBindParser(Context context, int requestCode, ParseCallback callback) {
		super(context, requestCode, callback);
	}

	// Method bodies run in the native library.
	@Override
	protected String getParserName() {
		return (String) JniLib1603089280.cL(new Object[]{this, 131});
	}

	@Override
	protected Object parseData(JSONObject data) throws JSONException {
		return parseRoleBind(data);
	}

	/**
	 * Receives the whole reply object. A JSONException or any other failure here is caught by
	 * BaseParser.parse and reported as PARSE_ERROR.
	 */
	protected RoleBindData parseRoleBind(JSONObject data) throws JSONException {
		return (RoleBindData) JniLib1603089280.cL(new Object[]{this, data, 132});
	}

}
