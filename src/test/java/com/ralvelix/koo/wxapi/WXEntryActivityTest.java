package com.ralvelix.koo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.ui.InviteFriends;
import com.ralvelix.koo.ui.ThirdWX;
import com.ralvelix.koo.ui.webview_weizhang;
import com.ralvelix.koo.util.PublicUrlPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the WeChat share and sign-in entries on a device without WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** Opens the WeChat entry the screen started, checks the page it was given and returns it. */
	private static WXEntryActivity entry(Activity from, String url) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(url, next.getStringExtra("all_url"));
		return Robolectric.buildActivity(WXEntryActivity.class, next).create().get();
	}

	/** The invitation page's share button hands the page to WeChat's entry, which says WeChat is missing. */
	@Test
	public void inviteShareWithoutWeChat() throws Exception {
		String userId = StandIn.loggedIn("13800000092").getString("user_id");
		InviteFriends invite = Robolectric.buildActivity(InviteFriends.class).setup().get();
		WebView page = (WebView) invite.findViewById(R.id.webView_invite);
		assertEquals(PublicUrlPath.INVITE_FRIENDS + userId, shadowOf(page).getLastLoadedUrl());
		Object bridge = shadowOf(page).getJavascriptInterface("myObject");
		java.lang.reflect.Method share = bridge.getClass().getMethod("shareFriend", String.class);
		share.setAccessible(true);
		share.invoke(bridge,
				"邀请好友,送你洗车券,http://www.carcare.example/none.png,http://www.carcare.example/invite");
		StandIn.waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null);
		WXEntryActivity wx = entry(invite, "http://www.carcare.example/invite");
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(InviteFriends.INVITE_PENGYOU && wx.isFinishing());
		InviteFriends.INVITE_PENGYOU = false;
	}

	/** The traffic-violation page shares the app's download page to the moments. */
	@Test
	public void violationShareWithoutWeChat() {
		webview_weizhang page = Robolectric.buildActivity(webview_weizhang.class).setup().get();
		page.findViewById(R.id.btn_fenxaing).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_wz_layout).getVisibility());
		page.findViewById(R.id.iv_wz_pyq).performClick();
		entry(page, PublicUrlPath.DOWNLOAD_APP);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(webview_weizhang.WZ_Pe);
		webview_weizhang.WZ_Pe = false;
	}

	/** The WeChat binding opens WeChat's sign-in: without WeChat it is refused and the flag cleared. */
	@Test
	public void bindingWithoutWeChatIsRefused() {
		ThirdWX third = Robolectric.buildActivity(ThirdWX.class).setup().get();
		third.findViewById(R.id.rel_bundle).performClick();
		entry(third, null);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(!ThirdWX.THIRDLOGIN);
	}
}
