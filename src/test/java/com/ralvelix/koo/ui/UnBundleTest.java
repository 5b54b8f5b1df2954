/*
 * Follows unbinding WeChat from ThirdWX into UnBundle. The user gets a unionid both on the backend
 * record and in first_pref, a code is requested, and a wrong code is refused. The right code, read
 * back through account.lastCode, then clears the unionid in both places.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: unbinding WeChat from the account (WX_REMOVE), from the account binding screen. */
@RunWith(RobolectricTestRunner.class)
public class UnBundleTest {

	@Test
	public void unbindWeChatWithTheCode() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000061");
		// The unionid is set on the backend's user object and in the prefs because both are
		// checked at the end.
		user.put("wx_unionid", "wx-union-61");
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.edit().putString("wx_unionid", "wx-union-61").commit();
		ThirdWX third = Robolectric.buildActivity(ThirdWX.class).setup().get();
		// Tapping rel_bundle on ThirdWX starts UnBundle, which is built from that intent.
		third.findViewById(R.id.rel_bundle).performClick();
		UnBundle activity = Robolectric.buildActivity(UnBundle.class, shadowOf(third).getNextStartedActivity())
				.setup().get();
		activity.findViewById(R.id.tv_getvacation).performClick();
		StandIn.waitFor(() -> "验证码已发送手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.edt_inputvacation)).setText("1");
		// The wrong code is refused at once: its toast is asserted without any wait.
		activity.findViewById(R.id.iv_submit).performClick();
		assertEquals("验证码输入错误,请重新输入!", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.edt_inputvacation))
				.setText(StandIn.up().account.lastCode("13800000061"));
		// The code last sent to this number passes, and the unbind request follows.
		activity.findViewById(R.id.iv_submit).performClick();
		StandIn.waitFor(() -> "解除绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", user.getString("wx_unionid"));
		// The default x means this passes only if the key is present and stored as an empty
		// string.
		assertEquals("", RuntimeEnvironment.getApplication()
				.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getString("wx_unionid", "x"));
	}
}
