/*
 * Checks helpers in PublicMethods and MD5: a request to a server URL, the readers of status,
 * result and message from a JSON answer, and the MD5 hex string of a fixed input.
 */
package com.ralvelix.koo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicMethodsTest {

	@Test
	public void connServerForResultReadsTheAnswerOrGivesNullOnAnError() throws Exception {
		StandIn.up();
		JSONObject version = new JSONObject(PublicMethods.connServerForResult(PublicUrlPath.GET_VERSION));
		assertEquals(String.valueOf(StandIn.up().common.version), version.getString("version"));
		// A path the server does not serve gives null, not an empty string.
		assertNull(PublicMethods.connServerForResult(PublicUrlPath.YUMING + "/no/such/page.php"));
	}

	@Test
	public void parsersReadStatusResultAndMessageOfOkAndFailureAnswers() {
		String ok = "{\"status\":\"0\",\"message\":\"发送成功\",\"result\":\"123456\"}";
		String failure = "{\"status\":\"1\",\"message\":\"验证码错误\"}";
		assertEquals("0", PublicMethods.parseJson_Status(ok));
		assertEquals("123456", PublicMethods.parseJson_verify(ok));
		assertEquals("发送成功", PublicMethods.parseJson_Message(ok));
		assertEquals("1", PublicMethods.parseJson_Status(failure));
		// A missing result reads as an empty string, and so does the status of a null answer on
		// the last line.
		assertEquals("", PublicMethods.parseJson_verify(failure));
		assertEquals("验证码错误", PublicMethods.parseJson_Message(failure));
		assertEquals("", PublicMethods.parseJson_Status(null));
	}

	@Test
	public void md5OfAKnownValue() {
		// The digest comes back as 32 lowercase hex characters.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMD5("123456"));
	}
}
