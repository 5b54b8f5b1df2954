/*
 * Builds WebView_huodong for a logged-in user and checks the share page URL it loads. It then
 * follows a "share to a friend" call from the page through to the request handed to WeChat.
 * WXAPIFactory.installed and lastReq are static fields shared across the whole run. The test sets
 * installed to true, and the @After method puts it back so other tests start with no WeChat.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebView_huodongTest {

	@After
	public void noWeChat() {
		WXAPIFactory.installed = false;
	}

	@Test
	public void showsTheActivityPageAndSharesItToAFriend() throws Exception {
		WXAPIFactory.installed = true;
		String userId = StandIn.loggedIn("13900001040").getString("user_id");
		WebView_huodong activity = Robolectric.buildActivity(WebView_huodong.class).setup().get();
		final WebView webView = (WebView) activity.findViewById(R.id.webView_huodong);
		String page = "http://www.carcare.example/huodong/share_lott.php";
		// The URL carries query parameters, so the wait only checks the prefix; the exact string
		// is checked on the next line.
		StandIn.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(page));
		// The apppid parameter is present but empty.
		assertEquals(page + "?appuid=" + userId + "&apppid=&apptype=android", shadowOf(webView).getLastLoadedUrl());

		// the page's "share to a friend" button: heading, description, image, link, title
		Bridge.call(webView, "shareFriend", "送你一张洗车券,安装App输入兑换码即可领取,"
				+ "http://www.carcare.example/images/huodong/share.png," + page + ",分享领券");
		assertTrue(WebView_huodong.HUODONG_PENGYOU);
		final Intent[] share = new Intent[1];
		StandIn.waitFor(() -> (share[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(WXEntryActivity.class.getName(), share[0].getComponent().getClassName());
		assertEquals("送你一张洗车券", share[0].getStringExtra("all_heading"));
		assertEquals("安装App输入兑换码即可领取", share[0].getStringExtra("all_miao"));
		assertEquals(page, share[0].getStringExtra("all_url"));
		// The image named in the share string reaches WXEntryActivity already turned into bytes in
		// all_bitmap; the check only asks that there be some.
		assertTrue(share[0].getByteArrayExtra("all_bitmap").length > 0);

		// WeChat gets the page to show in a chat with the friend
		Robolectric.buildActivity(WXEntryActivity.class, share[0]).setup();
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals("送你一张洗车券", sent.message.title);
		assertEquals("安装App输入兑换码即可领取", sent.message.description);
		assertEquals(page, ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
		// WXSceneSession sends to a single chat rather than to moments, matching the friend flag
		// HUODONG_PENGYOU set by shareFriend.
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
	}
}
