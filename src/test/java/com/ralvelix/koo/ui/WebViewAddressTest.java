/*
 * Drives the address screen, WebView_address, under Robolectric and checks three things: the URL
 * it loads for the logged-in user, the JavaScript bridge it registers as "myObject", and how its
 * WebViewClient routes links. The first test reaches bridge methods by reflection, so they are
 * found by name at run time. The second test feeds URLs straight to shouldOverrideUrlLoading and
 * reads where each one ended up.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebViewAddressTest {

	@Test
	public void addressPageOfTheUserAndItsBackCall() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000061");
		// The user must be logged in before the activity is built, because the expected URL on the
		// next line ends with that user's user_id followed by "&apptype=android".
		WebView_address activity = Robolectric.buildActivity(WebView_address.class, new Intent()).setup().get();
		WebView webView = activity.findViewById(R.id.webView_address);
		assertEquals(PublicUrlPath.ADDRESS + user.getString("user_id") + "&apptype=android",
				shadowOf(webView).getLastLoadedUrl());

		Object bridge = shadowOf(webView).getJavascriptInterface("myObject");
		assertEquals("1", bridge.getClass().getMethod("location").invoke(bridge));// 没有保存的经纬度
		Method back = bridge.getClass().getMethod("backFromDz");
		// setAccessible(true) lets the reflective call through even when the bridge's class itself
		// is not public.
		back.setAccessible(true);
		back.invoke(bridge);
		// The back call is only checked through its effect: the page is sent
		// javascript:backFromDz(), and after that the activity is finishing.
		StandIn.waitFor(() -> "javascript:backFromDz()".equals(shadowOf(webView).getLastLoadedUrl()));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlyLinksOnTheSiteLoadInThePage() throws Exception {
		StandIn.loggedIn("13800000062");
		WebView_address activity = Robolectric.buildActivity(WebView_address.class, new Intent()).setup().get();
		WebView webView = activity.findViewById(R.id.webView_address);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// A link on the site's own domain returns true and is loaded in the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(webView, PublicUrlPath.YUMING + "/dz.php"));
		assertEquals(PublicUrlPath.YUMING + "/dz.php", shadowOf(webView).getLastLoadedUrl());
		// An outside link also returns true but leaves the last loaded URL unchanged; the activity
		// instead starts an intent whose data is that link.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://outside.example/dz.php"));
		assertEquals(PublicUrlPath.YUMING + "/dz.php", shadowOf(webView).getLastLoadedUrl());
		assertEquals("http://outside.example/dz.php", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
