/*
 * Drives oldPerson_UserSetting for an account whose mobile_phone is cleared, first with a number
 * already registered and then with a free one and its issued code. Two users are logged in. The
 * first only serves as the owner of 13800000055, and the second is the one whose JSON is checked
 * after binding.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 5: an old account (no phone number yet) binds a phone with the number's code. */
@RunWith(RobolectricTestRunner.class)
public class oldPerson_UserSettingTest {

	/**
	 * The static isbangding flags on WebViewActivity and WebViewtechnicianActivity are cleared so
	 * they are false when the next test starts.
	 */
	@After
	public void clearFlags() {
		WebViewActivity.isbangding = false;
		WebViewtechnicianActivity.isbangding = false;
	}

	@Test
	public void bindPhoneToOldAccount() throws Exception {
		StandIn.loggedIn("13800000055");
		JSONObject old = StandIn.loggedIn("13800000056");
		old.put("mobile_phone", "");
		oldPerson_UserSetting activity = Robolectric.buildActivity(oldPerson_UserSetting.class).setup().get();
		((EditText) activity.findViewById(R.id.pe_userphone)).setText("13800000055");
		activity.findViewById(R.id.pelogin_gain).performClick();
		StandIn.waitFor(() -> "该号码已被注册".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) activity.findViewById(R.id.pe_userphone)).setText("13800000057");
		activity.findViewById(R.id.pelogin_gain).performClick();
		// The code field becoming focusable is taken as the sign that a code was sent for the free
		// number.
		StandIn.waitFor(() -> activity.findViewById(R.id.pe_vercation).isFocusable());
		((EditText) activity.findViewById(R.id.pe_vercation)).setText(StandIn.up().account.lastCode("13800000057"));
		activity.findViewById(R.id.pelogin_login).performClick();
		StandIn.waitFor(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The new number is checked both on the user's JSON and in the first_pref preferences.
		assertEquals("13800000057", old.getString("mobile_phone"));
		assertEquals("13800000057", RuntimeEnvironment.getApplication()
				.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getString("mobile_phone", ""));
	}
}
