/*
 * Checks that the car history screen loads the maintenance-record address built from the user id
 * passed in its intent. It also checks that the served page lists the user's car and calls the
 * bridge's booking method. Calling that method through the "myObject" bridge must start the web
 * view screen and run the page's function of the same name.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarHistoryTest {

	@Test
	public void theHistoryPageOpensForTheUserAndItsShopButtonOpensTheBooking() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000406");
		MyCars.add(user.getString("user_id"), "10012", "津A30001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarHistory.class)
				.putExtra("user_id", user.getString("user_id"));
		CarHistory history = Robolectric.buildActivity(CarHistory.class, intent).setup().get();
		WebView page = history.findViewById(R.id.webView_carhistory);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals(PublicUrlPath.BAOYANG_JILU + user.getString("user_id"), url);
		// Fetches the same address through the app's own server call, so the page content is
		// checked as text rather than by rendering it.
		String html = com.ralvelix.koo.util.PublicMethods.connServerForResult(url);
		assertTrue(html.contains("津A30001") && html.contains("myObject.daodian_login()"));

		Object bridge = shadowOf(page).getJavascriptInterface("myObject");
		java.lang.reflect.Method call = bridge.getClass().getDeclaredMethod("daodian_login");
		assertTrue(call.isAnnotationPresent(android.webkit.JavascriptInterface.class));
		call.setAccessible(true);
		call.invoke(bridge);
		// Drains the main looper so that work the bridge call posted to it has run before the
		// checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(history).getNextStartedActivity().getComponent().getClassName());
		assertEquals("javascript:daodian_login()", shadowOf(page).getLastLoadedUrl());
	}
}
