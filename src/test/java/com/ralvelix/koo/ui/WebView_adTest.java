/*
 * Opens WebView_ad with an AdBean passed as the "adbean" extra and follows what its page can ask
 * of it through Bridge.call: the title shown, the user id pushed into the page, a login request
 * and a share to moments. Each bridge call is checked by what it causes. That is a javascript: URL
 * loaded into the WebView, a started activity, or a change in the static AD_PENGYOUQUAN and
 * AD_PENGYOU flags.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.AdBean;
import com.ralvelix.koo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebView_adTest {

	@Test
	public void showsTheAdAndItsBridgeAsksForLoginAndSharesToMoments() throws Exception {
		StandIn.up();
		String userId = StandIn.loggedIn("13900001050").getString("user_id");
		AdBean ad = new AdBean();
		ad.setAd_title("分享领券");
		String link = "http://www.carcare.example/huodong/share_lott.php";
		ad.setLink_url(link);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebView_ad.class).putExtra("adbean", ad);
		final WebView_ad activity = Robolectric.buildActivity(WebView_ad.class, intent).setup().get();
		final WebView webView = (WebView) activity.findViewById(R.id.webView_ad);
		assertEquals("分享领券", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// Right after setup the last URL is the app_set_user call carrying the logged-in user's
		// id, not the ad's link_url.
		assertEquals("javascript:app_set_user(\"" + userId + "\")", shadowOf(webView).getLastLoadedUrl());

		Bridge.call(webView, "isLogin");
		// isLogin answers the page with javascript:isLogin() and opens the login screen, even
		// though a user is logged in here.
		StandIn.waitFor(() -> "javascript:isLogin()".equals(shadowOf(webView).getLastLoadedUrl()));
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// the page's "share to moments" button: heading, image, link, title
		Bridge.call(webView, "shareAllFriend", "送你一张洗车券,http://www.carcare.example/images/huodong/share.png,"
				+ link + ",分享领券");
		// The share argument is one comma-separated string; after the call the moments flag is set
		// and the friend flag is not.
		assertTrue(WebView_ad.AD_PENGYOUQUAN);
		assertFalse(WebView_ad.AD_PENGYOU);
		final Intent[] share = new Intent[1];
		// The one-element array lets the lambda keep the intent it finds, since a lambda can only
		// capture effectively final locals.
		StandIn.waitFor(() -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(WXEntryActivity.class.getName(), share[0].getComponent().getClassName());
		// all_url carries the link field of the shared string, here the same as the ad's link.
		assertEquals(link, share[0].getStringExtra("all_url"));
	}
}
