/*
 * Checks MainActivity's home tab. Each entry view must start its own activity. The ad slider must
 * show a "position/count" cursor, and clicking a slide must open WebView_ad with that ad's AdBean.
 * Leaving the home tab and coming back must not add the ads twice. An ad with no ad_img must be
 * dropped from both the slides and the count.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.backend.Backend;
import com.ralvelix.koo.bean.AdBean;
import com.ralvelix.koo.ui.ChooseCityActivity;
import com.ralvelix.koo.ui.MainActivity;
import com.ralvelix.koo.ui.November_Convenient_Service_Home_Activity;
import com.ralvelix.koo.ui.WebViewActivity;
import com.ralvelix.koo.ui.WebView_ad;
import com.ralvelix.koo.ui.WebView_shangmen;
import com.ralvelix.koo.ui.WebViewtechnicianActivity;
import com.ralvelix.koo.ui.myPackageWebView;
import com.ralvelix.koo.ui.webview_weizhang;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page: each entry opens its screen, the ads slide from the stand-in opens the ad page. */
@RunWith(RobolectricTestRunner.class)
public class TabHomePageFragmentTest {

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		StandIn.up();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// entries and screens are parallel arrays; two entries both open
		// November_Convenient_Service_Home_Activity.
		int[] entries = { R.id.layouttoshop, R.id.layouttodoor, R.id.layouttoservice, R.id.layouttowashcar,
				R.id.layouttoquery, R.id.iv_bianmin_anchor, R.id.iv_rescue_btn, R.id.tv_location_city };
		Class<?>[] screens = { WebViewActivity.class, WebView_shangmen.class, WebViewtechnicianActivity.class,
				myPackageWebView.class, webview_weizhang.class, November_Convenient_Service_Home_Activity.class,
				November_Convenient_Service_Home_Activity.class, ChooseCityActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// getNextStartedActivity consumes the intent, so each click is checked only against
			// the activity it started itself.
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		final ViewPager slides = main.findViewById(R.id.slide_viewPager);
		// Waits until the slides are built as child views, not only until the adapter is set.
		StandIn.waitFor(() -> slides.getAdapter() != null && slides.getChildCount() > 0);
		// Two ads come back from the backend by default, and the cursor starts on the first one.
		assertEquals("1/2", ((TextView) main.findViewById(R.id.slide_cursor)).getText().toString());
		slides.getChildAt(0).performClick();
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(WebView_ad.class.getName(), ad.getComponent().getClassName());
		assertEquals("新人洗车券", ((AdBean) ad.getSerializableExtra("adbean")).getAd_title());
	}

	@Test
	public void theAdsShownAgainAreNotAddedTwice() throws Exception {
		StandIn.loggedIn("13800001601");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		StandIn.waitFor(() -> ((ViewPager) main.findViewById(R.id.slide_viewPager)).getAdapter() != null);
		// Going to my centre and back makes the home tab load its ads again; a cursor of "1/2"
		// rather than "1/4" shows no duplicates.
		main.findViewById(R.id.main_linear_mycenter).performClick();
		main.findViewById(R.id.main_linear_homepage).performClick();
		StandIn.waitFor(() -> ((ViewPager) main.findViewById(R.id.slide_viewPager)).getAdapter() != null);
		assertEquals("1/2", ((TextView) main.findViewById(R.id.slide_cursor)).getText().toString());
	}

	/** An ad without its image is not shown; the slides and their count stay in step. */
	@Test
	public void anAdWithoutItsImageIsLeftOut() throws Exception {
		String ads = "/api_v3/commapi/index_ad.php";
		// route returns the handler it replaced, which the finally block puts back.
		Backend.Handler answer = StandIn.up().route(ads, r -> Backend.answer("0", "").put("result", new JSONArray()
				.put(new JSONObject().put("ad_title", "洗车").put("link_url", "http://x/a").put("ad_img", "a.png"))
				.put(new JSONObject().put("ad_title", "保养").put("link_url", "http://x/b"))));
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
			ViewPager slides = main.findViewById(R.id.slide_viewPager);
			StandIn.waitFor(() -> slides.getAdapter() != null);
			// The second ad has no ad_img, so only one slide is shown and the cursor reads "1/1".
			assertEquals("1/1", ((TextView) main.findViewById(R.id.slide_cursor)).getText().toString());
			assertEquals(1, slides.getAdapter().getCount());
		} finally {
			StandIn.up().route(ads, answer);
		}
	}
}
