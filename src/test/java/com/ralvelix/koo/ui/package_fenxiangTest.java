package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class package_fenxiangTest {

	@Test
	public void showsTheUsersShareCodeAndSharesToAWeChatFriend() throws Exception {
		StandIn.up();
		String userId = StandIn.loggedIn("13900001020").getString("user_id");
		final package_fenxiang activity = Robolectric.buildActivity(package_fenxiang.class).setup().get();
		final TextView code = (TextView) activity.findViewById(R.id.tv_duihuanma);
		StandIn.waitFor(() -> code.getText().length() > 0);
		JSONObject shareCode = StandIn.up().coupon.codes.get(code.getText().toString());
		assertEquals(userId, shareCode.getString("owner"));
		assertEquals("22", shareCode.getString("lott_id"));
		assertEquals("2、好友在“我的券包”输入兑换码，即可领取新人洗车券",
				((TextView) activity.findViewById(R.id.package_text)).getText().toString());

		activity.findViewById(R.id.invite).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.iv_wz_wx).performClick();
		assertTrue(package_fenxiang.PAC_PENG);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
	}
}
