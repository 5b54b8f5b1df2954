/*
 * Tests WebViewActivity, which loads a store page in its WebView and gives the page a myObject
 * bridge. The helpers call bridge methods by reflection, read the last URL Robolectric's WebView
 * shadow was asked to load, and seed car fields in a prefs file. Static flags on CategoryFragment
 * and Order_Detail_dian are reset before each test because the screen reads and changes them. The
 * checks cover the URL built from user and car, link handling, the screens the bridge opens, and
 * payOrder.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** 到店保养: the page the screen loads and the page's calls through the myObject bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/** The page's call of a bridge method, as the page's script makes it. */
	static Object page(Activity activity, int webViewId, String name, String... args) throws Exception {
		// Takes the object the activity registered on its WebView under the name myObject.
		Object bridge = shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface("myObject");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		// Methods are matched by name and by one String parameter per argument. For example,
		// showCarDoctor with the single argument 12 looks up showCarDoctor(String).
		Method method = bridge.getClass().getMethod(name, types);
		// setAccessible(true) lets the call go through even when the bridge's class is not public.
		method.setAccessible(true);
		return method.invoke(bridge, (Object[]) args);
	}

	static String lastUrl(Activity activity, int webViewId) {
		return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
	}

	/**
	 * Writes the car fields the activity reads into the named prefs file: no_login while logged
	 * out, first_pref after logging in.
	 */
	static void car(String prefs, String pailiangId, String nn, String recId) {
		RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
				.putString("pailiang_id", pailiangId).putString("nn", nn).putString("rec_id", recId).commit();
	}

	@Before
	public void fromTheHomePage() {
		// The two static flags are cleared because a test here, or the screen itself, may leave
		// them set.
		StandIn.up();
		CategoryFragment.isbaoyang = false;
		Order_Detail_dian.isAddInfo = false;
	}

	@Test
	public void storePageFollowsTheUserAndTheCar() throws Exception {
		car("no_login", "2284", "n7", "");
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
		// Logged out, the URL is GOTO_STORE_NOLOGIN followed by pailiang_id, appnid from nn, and
		// uc_rec_id, where the empty rec_id becomes 0.
		assertEquals(PublicUrlPath.GOTO_STORE_NOLOGIN + "2284&appnid=n7&uc_rec_id=0&apptype=android",
				lastUrl(activity, R.id.webview_content));

		String userId = StandIn.loggedIn("13800000062").getString("user_id");
		car("first_pref", "2284", "n7", "5");
		activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
		// Logged in, rec_id 5 is used as given, and appuid carries the user id just before
		// apptype.
		assertEquals(PublicUrlPath.GOTO_STORE_NOLOGIN + "2284&appnid=n7&uc_rec_id=5&appuid=" + userId
				+ "&apptype=android", lastUrl(activity, R.id.webview_content));

		Order_Detail_dian.isAddInfo = true;
		activity = Robolectric.buildActivity(WebViewActivity.class,
				new Intent().putExtra("tempOrder_id", "88")).setup().get();
		// With isAddInfo set, the page is ADD_STORE_NOLOGIN with the tempOrder_id extra 88 and
		// is_add_order=1, and the screen clears the flag.
		assertEquals(PublicUrlPath.ADD_STORE_NOLOGIN + "88&is_add_order=1&apptype=android",
				lastUrl(activity, R.id.webview_content));
		assertFalse(Order_Detail_dian.isAddInfo);
	}

	@Test
	public void aLinkOffTheSiteOpensOutsideThePage() throws Exception {
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
		WebView webView = activity.findViewById(R.id.webview_content);
		String page = lastUrl(activity, R.id.webview_content);
		// A link off the site returns true, so the WebView does not load it, and the activity
		// starts an ACTION_VIEW intent for it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://outside.example/a"));
		Intent outside = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://outside.example/a", outside.getDataString());
		// A link under YUMING returns false and is left to the WebView, and lastUrl still shows
		// the start page.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, PublicUrlPath.YUMING + "/a"));
		assertEquals(page, lastUrl(activity, R.id.webview_content));
	}

	@Test
	public void pageCallsOpenTheirScreens() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
				.putString("latitude", "31.2").putString("longitude", "121.5").commit();
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
		// location_dian answers with a leading 0, then longitude, then latitude from the test
		// prefs, so 31.2 and 121.5 give 0,121.5,31.2.
		assertEquals("0,121.5,31.2", page(activity, R.id.webview_content, "location_dian"));

		// isLogin opens UserLoginActivity and sets the static isChooseLogin.
		page(activity, R.id.webview_content, "isLogin");
		assertEquals(UserLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(WebViewActivity.isChooseLogin);
		page(activity, R.id.webview_content, "chooseCar");
		assertEquals(MyCar_Add.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		page(activity, R.id.webview_content, "showCarDoctor", "12");
		// showCarDoctor both loads a javascript: URL that calls the page's own showCarDoctor and
		// starts MasterDetailActivity with the id as cdid.
		StandIn.waitFor(() -> "javascript:showCarDoctor('12')".equals(lastUrl(activity, R.id.webview_content)));
		Intent doctor = shadowOf(activity).getNextStartedActivity();
		assertEquals(MasterDetailActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals("12", doctor.getStringExtra("cdid"));
		page(activity, R.id.webview_content, "tel_mobile", "4001234567");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());
		// isbaoyang, which fromTheHomePage cleared, has been set by one of the calls above.
		assertTrue(CategoryFragment.isbaoyang);
		page(activity, R.id.webview_content, "Bdmobile");
		assertEquals(oldPerson_UserSetting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		page(activity, R.id.webview_content, "backFromBy");
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void payOrderHandsTheBookingToThePayScreen() throws Exception {
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
		// payOrder takes one comma-separated string. With 0 as the fourth field, the screen starts
		// BaoYangFinishActivity9 with a BaoYangBean under holm and then finishes.
		page(activity, R.id.webview_content, "payOrder",
				"31,SN31,198,0,2026-12-20,08:00-10:00,城东汽修厂,王师傅,daodian,,,,0");
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaoYangFinishActivity9.class.getName(), pay.getComponent().getClassName());
		BaoYangBean booking = (BaoYangBean) pay.getSerializableExtra("holm");
		assertEquals("SN31", booking.getSn());
		assertEquals("城东汽修厂", booking.getShopName());
		// The bean holds the SN and shop name taken from the string, and its getIsJMD returns 1.
		assertEquals("1", booking.getIsJMD());
		assertTrue(activity.isFinishing());

		// WeChat Pay on a device without WeChat
		activity = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
		// Here the fourth field is 1 instead of 0, and this call ends in a toast rather than a
		// started screen.
		page(activity, R.id.webview_content, "payOrder", "32,SN32,198,1,2026-12-20,08:00-10:00,城东汽修厂,王师傅,daodian");
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
	}
}
