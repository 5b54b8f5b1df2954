/*
 * Starts Wx_Login with the WeChat profile as a JSON string in the "wx_new" extra and asks for a
 * code for a phone number. It tries a wrong code first, then the one issued. After binding, the
 * test reads the user found by mobile and the app's "first_pref" preferences, so the unionid must
 * end up in both and the nickname on the user.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: a WeChat account binds a phone number (CHECK_WX_PHONE, then WXNEW with the number's code). */
@RunWith(RobolectricTestRunner.class)
public class Wx_LoginTest {

	@Test
	public void bindPhoneToWeChatAccount() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Wx_Login.class)
				.putExtra("wx_new", "{\"unionid\":\"wx-union-65\",\"nickname\":\"Wang\"}");
		Wx_Login activity = Robolectric.buildActivity(Wx_Login.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.wx_login_phone)).setText("13800000065");
		activity.findViewById(R.id.wx_login_getvercation).performClick();
		// The code request's answer comes later, so the test waits for the confirmation toast
		// before typing a code.
		StandIn.waitFor(() -> "验证码已发送手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.wx_login_vercation)).setText("0");
		activity.findViewById(R.id.wx_login_post).performClick();
		// A wrong code, 0, is rejected straight away: the assertion follows the click with no
		// wait.
		assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.wx_login_vercation))
				.setText(StandIn.up().account.lastCode("13800000065"));
		activity.findViewById(R.id.wx_login_post).performClick();
		StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("wx-union-65", StandIn.up().userByMobile("13800000065").getString("wx_unionid"));
		// The nickname from the extra is stored in the user's nicheng field.
		assertEquals("Wang", StandIn.up().userByMobile("13800000065").getString("nicheng"));
		assertEquals("wx-union-65", RuntimeEnvironment.getApplication()
				.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getString("wx_unionid", ""));
	}
}
