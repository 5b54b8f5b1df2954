/*
 * Covers registration and password login against the Backend's account data. The first test
 * requests a code for a new number, types the code the account last issued and a password, and
 * expects MainActivity to start and the password to be stored. It then clears first_pref and logs
 * in on UserLoginActivity, which must save the Backend's user_id there. The second test shows that
 * a registered number gets a toast and no code, and that a wrong code is refused on submit.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 3: register a new number (code, password), then log in with it; a registered number is refused. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * setText replaces the field's whole text, so a second call for the same field overwrites
	 * rather than appends.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void registerThenLogIn() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_phone, "13800000031");
		// The code request must finish before the next line reads lastCode, so its toast is
		// awaited first.
		register.findViewById(R.id.gain_register).performClick();
		StandIn.waitFor(() -> "验证码已发送手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// lastCode returns the code the Backend recorded for this number, so registration gets the
		// exact code sent.
		type(register, R.id.register_verication, StandIn.up().account.lastCode("13800000031"));
		type(register, R.id.register_password, "abc12345");
		register.findViewById(R.id.register_login).performClick();
		StandIn.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals("abc12345", StandIn.up().userByMobile("13800000031").getString("password"));

		// Clearing first_pref removes what registration saved, so the user_id read after login can
		// only have been written by the login screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.edit().clear().commit();
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(login, R.id.pslogin_user, "13800000031");
		type(login, R.id.pslogin_pass, "abc12345");
		login.findViewById(R.id.pslogin_login).performClick();
		StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(StandIn.up().userByMobile("13800000031").getString("user_id"),
				RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
						.getString("user_id", ""));
	}

	@Test
	public void registeredNumberAndWrongCodeAreRefused() throws Exception {
		StandIn.loggedIn("13800000032");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_phone, "13800000032");
		register.findViewById(R.id.gain_register).performClick();
		StandIn.waitFor(() -> "该号码已经被注册过".equals(ShadowToast.getTextOfLatestToast()));
		// A null code shows the refusal came before any code was issued for that number.
		assertEquals(null, StandIn.up().account.lastCode("13800000032"));
		// The new number had no code requested, so any typed code is wrong. The refusal toast is
		// read without waiting, because it comes within the click.
		type(register, R.id.register_phone, "13800000033");
		type(register, R.id.register_verication, "1");
		type(register, R.id.register_password, "abc12345");
		register.findViewById(R.id.register_login).performClick();
		assertEquals("验证码输入不正确，请重新输入!", ShadowToast.getTextOfLatestToast());
	}
}
