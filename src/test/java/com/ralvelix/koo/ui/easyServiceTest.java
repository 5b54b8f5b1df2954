/*
 * Opens easyService and checks that its WebView loads PublicUrlPath.BIANMIN_SERVICE with
 * JavaScript enabled, and that the back control finishes the activity.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicUrlPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class easyServiceTest {

	@Test
	public void showsTheDrivingLimitPageAndGoesBack() {
		easyService activity = Robolectric.buildActivity(easyService.class).setup().get();
		WebView page = (WebView) activity.findViewById(R.id.webView_service);
		assertEquals(PublicUrlPath.BIANMIN_SERVICE, shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		// The back control is the layout ll_easyservice_back, not a button; a click on it is
		// enough to finish.
		activity.findViewById(R.id.ll_easyservice_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
