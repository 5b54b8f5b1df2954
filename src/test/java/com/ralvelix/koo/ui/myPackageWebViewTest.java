/*
 * Checks the car-care screen myPackageWebView in two ways: which URL it loads with and without a
 * logged-in user, and what each call from its page starts. The page's calls go through the page
 * helper from WebViewActivityTest. They leave their marks in started intents, toasts and the
 * static fields isWashCar, isXiche and olm, which keep their values after the call returns.
 */
package com.ralvelix.koo.ui;

import static com.ralvelix.koo.ui.WebViewActivityTest.lastUrl;
import static com.ralvelix.koo.ui.WebViewActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 洗车and美容 (car care): its page, share, scanner, call and car-wash pay. */
@RunWith(RobolectricTestRunner.class)
public class myPackageWebViewTest {

	@Test
	public void carCarePageFollowsTheUser() throws Exception {
		StandIn.up();
		// Only create() runs here, so the URL is the one set while the activity is being created;
		// with no user it is the no-login page.
		myPackageWebView activity = Robolectric.buildActivity(myPackageWebView.class, new Intent()).create().get();
		assertEquals(PublicUrlPath.NO_LOGIN_CAR_COSMETOLOY + "&apptype=android", lastUrl(activity, R.id.webView_package));

		String userId = StandIn.loggedIn("13800000064").getString("user_id");
		ActivityController<myPackageWebView> controller = Robolectric.buildActivity(myPackageWebView.class, new Intent()).create();
		assertEquals(PublicUrlPath.LOGIN_CAR_COSMETOLOY + userId + "&apptype=android", lastUrl(controller.get(), R.id.webView_package));
		// Moving on to start and resume makes the last loaded URL an app_set_user call with the
		// user's id in single quotes.
		controller.start().resume();
		assertEquals("javascript:app_set_user('" + userId + "')", lastUrl(controller.get(), R.id.webView_package));
	}

	@Test
	public void pageCallsShareScanCallAndPay() throws Exception {
		StandIn.up();
		myPackageWebView activity = Robolectric.buildActivity(myPackageWebView.class, new Intent()).setup().get();
		page(activity, R.id.webView_package, "shareFriend",
				"洗车五折,门店洗车限时五折," + PublicUrlPath.WASH_REPAIRPLANT + "291.png,http://www.carcare.example/share/wash");
		StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("门店洗车限时五折", share.getStringExtra("all_miao"));
		assertNotNull(share.getByteArrayExtra("all_bitmap"));

		page(activity, R.id.webView_package, "scanner");
		assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(myPackageWebView.isWashCar);

		page(activity, R.id.webView_package, "tel_mobile", "4001234567");
		Intent call = shadowOf(activity).getNextStartedActivity();
		// ACTION_DIAL only fills the dialer with tel:4001234567 and does not place the call.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());

		page(activity, R.id.webView_package, "payOrder_xiche", "61,SN61,30,1,城东汽修厂");
		// Without WeChat the car-wash payment stops with a toast, yet olm already holds the order,
		// whose second field SN61 is its sn, and isXiche is set.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertEquals("SN61", myPackageWebView.olm.getSn());
		assertTrue(myPackageWebView.isXiche);
	}
}
