/*
 * Covers the two password flows against the Backend's account data. The reset test logs in and
 * writes phone into first_pref the way the code login leaves it. It checks that the reset screen
 * prefills that number, rejects a two-character password with a toast, and saves a password of six
 * or more characters onto the user record. The change test requests an SMS code and is refused
 * with a wrong code. It then succeeds with the code the account last issued for that phone.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;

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

/** Job 4: reset a forgotten password, and change the password while logged in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	/** The reset screen, as the code login leaves the preferences (phone, user_id). */
	@Test
	public void resetPasswordSavesIt() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000041");
		// commit() writes synchronously, so the phone is in first_pref before the activity reads
		// it during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.edit().putString("phone", "13800000041").commit();
		ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		assertEquals("13800000041", ((EditText) activity.findViewById(R.id.user)).getText().toString());
		((EditText) activity.findViewById(R.id.password)).setText("12");
		activity.findViewById(R.id.login).performClick();
		// The toast is read without waiting, so the length check runs within the click; 12 has two
		// characters, fewer than the six the message asks for.
		assertEquals("密码至少为6位", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.password)).setText("newpass1");
		activity.findViewById(R.id.login).performClick();
		StandIn.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// This reads the object loggedIn returned, so the assertion passes only if the Backend
		// updates that very record.
		assertEquals("newpass1", user.getString("password"));
	}

	/** Changing the password takes the SMS code sent to the bound phone; a wrong code is refused. */
	@Test
	public void changePasswordNeedsTheCode() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000042");
		UserSettingPasswordActivity activity = Robolectric.buildActivity(UserSettingPasswordActivity.class).setup().get();
		// A code is requested first so that account.lastCode has one to hand back further down.
		activity.findViewById(R.id.modify_gain_register).performClick();
		StandIn.waitFor(() -> "验证码已发送手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.modify_password)).setText("changed1");
		((EditText) activity.findViewById(R.id.modify_verication)).setText("x");
		activity.findViewById(R.id.modify_login).performClick();
		// The wrong code x is refused within the click, since the toast is read without waiting.
		assertEquals("验证码错误请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.modify_verication))
				.setText(StandIn.up().account.lastCode("13800000042"));
		activity.findViewById(R.id.modify_login).performClick();
		StandIn.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("changed1", user.getString("password"));
	}
}
