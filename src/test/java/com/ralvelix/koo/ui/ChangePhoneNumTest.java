/*
 * Walks the two-step change of a user's bound phone number. The first screen sends a code to the
 * current number and checks it before starting the second. The second screen sends a code to the
 * new number and submits it. Codes are read back from the account data under StandIn.up() rather
 * than typed from a message. After success the test expects three things: the logged-in user
 * object holds the new number, the "first_pref" preferences hold it too, and the account safety
 * screen starts next.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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

/** Job 5: change the bound phone number (old number's code, then the new number's code). */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneNumTest {

	@Test
	public void changeNumberWithBothCodes() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000051");
		ChangePhoneNumOne one = Robolectric.buildActivity(ChangePhoneNumOne.class).setup().get();
		one.findViewById(R.id.tv_get_vacation).performClick();
		// Waits for the code-sent toast, so the code has been issued before it is read back and
		// typed in.
		StandIn.waitFor(() -> "验证码已发送手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) one.findViewById(R.id.edt_vacation)).setText(StandIn.up().account.lastCode("13800000051"));
		one.findViewById(R.id.lly_next).performClick();
		Intent next = shadowOf(one).getNextStartedActivity();
		assertEquals(ChangePhoneNumTwo.class.getName(), next.getComponent().getClassName());

		ChangePhoneNumTwo two = Robolectric.buildActivity(ChangePhoneNumTwo.class, next).setup().get();
		((EditText) two.findViewById(R.id.et_newphonenum)).setText("13800000052");
		// Clears the toast history, because the second send shows the same text as the first and
		// the wait below must match the new toast only.
		ShadowToast.reset();
		two.findViewById(R.id.tv_get_vacation).performClick();
		StandIn.waitFor(() -> "验证码已发送手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) two.findViewById(R.id.edt_input_vacation)).setText(StandIn.up().account.lastCode("13800000052"));
		two.findViewById(R.id.lly_submit).performClick();
		StandIn.waitFor(() -> "更换成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13800000052", user.getString("mobile_phone"));
		assertEquals("13800000052", RuntimeEnvironment.getApplication()
				.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getString("mobile_phone", ""));
		assertEquals(AccountSafe.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
	}

	/** A new number that another account holds is refused before any code is sent; a wrong code stops step one. */
	@Test
	public void numberOfAnotherAccountAndWrongCodeAreRefused() throws Exception {
		// The second login is the account the screens act for; the first only has to exist so that
		// its number is already bound to another account.
		StandIn.loggedIn("13800000054");
		StandIn.loggedIn("13800000053");
		ChangePhoneNumOne one = Robolectric.buildActivity(ChangePhoneNumOne.class).setup().get();
		((EditText) one.findViewById(R.id.edt_vacation)).setText("000");
		// No code was sent, so the typed code cannot match, and step one is expected to refuse it
		// at once, with no wait.
		one.findViewById(R.id.lly_next).performClick();
		assertEquals("您输入的验证码错误,请重新输入!", ShadowToast.getTextOfLatestToast());

		// Built without the intent from step one, so step two is checked on its own.
		ChangePhoneNumTwo two = Robolectric.buildActivity(ChangePhoneNumTwo.class).setup().get();
		((EditText) two.findViewById(R.id.et_newphonenum)).setText("13800000054");
		two.findViewById(R.id.tv_get_vacation).performClick();
		StandIn.waitFor(() -> "该手机已绑定锦程账号!".equals(ShadowToast.getTextOfLatestToast()));
		// No code was stored for the taken number, which shows the check happens before any code
		// is sent.
		assertEquals(null, StandIn.up().account.lastCode("13800000054"));
	}
}
