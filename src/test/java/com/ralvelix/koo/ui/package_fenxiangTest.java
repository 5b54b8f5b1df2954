/*
 * Builds package_fenxiang for a logged-in user, waits for the redeem code to show, and matches it
 * to the coupon held on the server side. It then shares the code to a WeChat friend through the
 * popup and WXEntryActivity. The static flags PAC_PENG and PENG_TOAST carry the share state
 * between package_fenxiang and WXEntryActivity. WXAPIFactory.installed is set for the test and put
 * back to false after it.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class package_fenxiangTest {

	@After
	public void noWeChat() {
		WXAPIFactory.installed = false;
	}

	@Test
	public void showsTheUsersShareCodeAndSharesToAWeChatFriend() throws Exception {
		WXAPIFactory.installed = true;
		String userId = StandIn.loggedIn("13900001020").getString("user_id");
		final package_fenxiang activity = Robolectric.buildActivity(package_fenxiang.class).setup().get();
		final TextView code = (TextView) activity.findViewById(R.id.tv_duihuanma);
		// The code appears only after an answer arrives, so the test waits for non-empty text
		// before reading it.
		StandIn.waitFor(() -> code.getText().length() > 0);
		// The shown code is the key in coupon.codes; its entry names this user as owner, with
		// lott_id 22.
		JSONObject shareCode = StandIn.up().coupon.codes.get(code.getText().toString());
		assertEquals(userId, shareCode.getString("owner"));
		assertEquals("22", shareCode.getString("lott_id"));
		assertEquals("2、好友在“我的券包”输入兑换码，即可领取新人洗车券",
				((TextView) activity.findViewById(R.id.package_text)).getText().toString());

		activity.findViewById(R.id.invite).performClick();
		// The invite button opens a PopupWindow, and the friend icon lives in the popup's content
		// view, not in the activity's.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.iv_wz_wx).performClick();
		assertTrue(package_fenxiang.PAC_PENG);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());

		// WeChat gets the redeem code as a text share; then its answer says where it went
		Robolectric.buildActivity(WXEntryActivity.class, share).setup();
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(code.getText().toString(), ((WXTextObject) sent.message.mediaObject).text);
		// Sending the text share clears PAC_PENG, so the flag only lasts from the click to
		// WXEntryActivity.
		assertFalse(package_fenxiang.PAC_PENG);
		// A second WXEntryActivity built with only _wxapi_command_type 2 handles the reply: it
		// shows the "shared to a friend" toast and clears PENG_TOAST.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 2)).setup();
		assertEquals("已分享给朋友", ShadowToast.getTextOfLatestToast());
		assertFalse(package_fenxiang.PENG_TOAST);
	}
}
