/*
 * Checks that ShowActivity points its WebView at the show page and turns JavaScript on.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralvelix.koo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

	@Test
	public void asksItsWebViewForTheShowPageWithJavaScript() {
		// Robolectric's WebView loads nothing: only the URL it was asked for is checked
		ShowActivity activity = Robolectric.buildActivity(ShowActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.wv_show);
		// The expected address is the full page URL with host and port, so any change to the
		// server address in the app fails this assertion.
		assertEquals("http://203.0.113.10:8282/weixin/show.jsp", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}
}
