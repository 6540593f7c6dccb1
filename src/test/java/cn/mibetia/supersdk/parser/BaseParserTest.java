/*
 * Checks how UserParser routes a reply by its status. Three URL-encoded replies go through one
 * recording callback, and the test asserts the outcomes in order.
 */
package cn.mibetia.supersdk.parser;

import static org.junit.Assert.assertEquals;

import cn.mibetia.supersdk.error.ErrorMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseParserTest {

	private final List<String> results = new ArrayList<>();

	private void parse(String reply) throws Exception {
		// 3 is passed unchanged as the parser's int argument, and the reply is URL-encoded first,
		// so parse is expected to decode it before reading the JSON.
		new UserParser(RuntimeEnvironment.getApplication(), 3, new ParseCallback<Object>() {
			@Override
			public void onSuccess(Object data) {
				results.add("success");
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				results.add(errorCode + " " + errorMessage);
			}
		}).parse(URLEncoder.encode(reply, "UTF-8"));
	}

	@Test
	public void statusRoutesTheReply() throws Exception {
		parse("{\"status\":200,\"data\":{}}");
		// A non-200 status reports the reply's own error code and message rather than a generic
		// one.
		parse("{\"status\":500,\"error\":1001,\"errorMsg\":\"签名错误\"}");
		// Text that is not JSON reports code 2002 with whatever message ErrorMessages returns for
		// that code.
		parse("<html>not json</html>");
		assertEquals(List.of("success", "1001 签名错误",
				"2002 " + ErrorMessages.getMessage(RuntimeEnvironment.getApplication(), 2002)), results);
	}
}
