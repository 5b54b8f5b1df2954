/*
 * Checks the coupon page screen, which loads the coupon address for the logged-in user and passes
 * the user id to the page once resumed. It answers the page's bridge calls by opening the packages
 * tab of the main screen, by asking for login, or by closing. Links on the app's own host load
 * inside the page; any other link is handed to the system as a view intent.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.fragment.TabMyPacketFragment;
import com.ralvelix.koo.util.PublicUrlPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Get_RedPaperTest {

	private static WebView page(Get_RedPaper activity) {
		return (WebView) activity.findViewById(R.id.webView_redpaper);
	}

	@Test
	public void opensTheCouponPageForTheUserAndShowsMyPackagesFromIt() throws Exception {
		StandIn.up();
		String userId = StandIn.loggedIn("13900001030").getString("user_id");
		// the main screen that opened the page, holding the tabs' container
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Only create runs at first, so the loaded address can be checked before start and resume
		// replace it with the javascript call that passes the user id.
		ActivityController<Get_RedPaper> controller = Robolectric.buildActivity(Get_RedPaper.class).create();
		Get_RedPaper activity = controller.get();
		assertEquals(PublicUrlPath.LINGQUAN + userId + "&apptype=android", shadowOf(page(activity)).getLastLoadedUrl());
		controller.start().resume().visible();
		assertEquals("javascript:app_set_user('" + userId + "')", shadowOf(page(activity)).getLastLoadedUrl());

		Bridge.call(page(activity), "QuanBao");
		// The tab switch shows on the main screen built earlier, not on this one, so that screen
		// must exist before the bridge call.
		StandIn.waitFor(() -> main.getSupportFragmentManager()
				.findFragmentById(R.id.main_relat_fragmen_content) instanceof TabMyPacketFragment);
		assertTrue(activity.isFinishing());
		assertTrue(Get_RedPaper.isSelectMyPackage);
		assertEquals("javascript:QuanBao()", shadowOf(page(activity)).getLastLoadedUrl());
	}

	@Test
	public void bridgeAsksForLoginOrLeavesAndLinksLeaveTheAppHostOnly() throws Exception {
		StandIn.loggedIn("13900001031");
		Get_RedPaper activity = Robolectric.buildActivity(Get_RedPaper.class).setup().get();
		WebView webView = page(activity);

		Bridge.call(webView, "isLogin");
		assertTrue(Get_RedPaper.isGetPaper);
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		String appLink = PublicUrlPath.YUMING + "/car_mains/php/lingquan.php?act=get&lott_id=22";
		// Returning true means the client handles the link itself: it loads the link in the same
		// page and starts no activity.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, appLink));
		assertEquals(appLink, shadowOf(webView).getLastLoadedUrl());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/x");
		Intent away = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, away.getAction());
		assertEquals("https://other.example/x", away.getDataString());

		Bridge.call(webView, "backFromLq");
		assertTrue(activity.isFinishing());
	}
}
