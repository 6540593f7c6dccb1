/*
 * Maps a status-200 reply to a list of ProductInfo objects. BaseParser.parse decodes and checks
 * the reply and passes the list to onSuccess, while the native library names the parser and builds
 * the list.
 */
package cn.mibetia.supersdk.parser;

import android.content.Context;

import cn.mibetia.supersdk.channel.open.ProductInfo;
import cn.mibetia.supersdk.util.LogUtil2;

import com.bangcle.andJni.JniLib1603089280;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductParser extends BaseParser {

	private static final String TAG = LogUtil2.makeLogTag("ProductParser");

	public ProductParser(Context context, int requestCode, ParseCallback callback) {
		super(context, requestCode, callback);
	}

	// Method bodies run in the native library.
	@Override
	protected String getParserName() {
		return (String) JniLib1603089280.cL(new Object[]{this, 129});
	}

	@Override
	protected Object parseData(JSONObject data) throws JSONException {
		return parseProducts(data);
	}

	/**
	 * The cast is to the raw List type, so element types are not checked here. A wrong element
	 * shows up only where an item is later used as ProductInfo.
	 */
	protected List<ProductInfo> parseProducts(JSONObject data) throws JSONException {
		return (List) JniLib1603089280.cL(new Object[]{this, data, 130});
	}

}
