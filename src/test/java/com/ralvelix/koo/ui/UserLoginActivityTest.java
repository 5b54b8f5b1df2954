/*
 * Runs UserLoginActivity through its two forms, phone with SMS code and phone with password, plus
 * the WeChat entry, against the backend from StandIn.up(). Codes are read back from
 * account.lastCode. The login route is briefly swapped for one that refuses, to show that a
 * refused login stores nothing and starts nothing. Success is judged by the next started activity
 * and by user_id and mobile_phone in first_pref.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.backend.Backend;
import com.ralvelix.koo.fragment.HomeFragment;
import com.ralvelix.koo.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: log in with phone and SMS code, or with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	/**
	 * A successful login leaves the account in first_pref, and user_id stays empty until then.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
	}

	private static void type(UserLoginActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns the class name of the next started activity, or null when none was started. Reading
	 * it consumes the intent.
	 */
	private static String started(UserLoginActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@After
	public void clearFlags() {
		// carChosenBeforeLoginIsAdded sets this static flag, and clearing it keeps the other tests
		// on the path that ends in MainActivity.
		WebView_shangmen.shangmen_login = false;
	}

	/**
	 * Code login from the 票夹 tab: the 快捷登录 tab shows the code form; a wrong code is refused and
	 * can be corrected; a login the server refuses stores nothing; the right one stores the account and
	 * opens the main screen.
	 */
	@Test
	public void loginWithSmsCode() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tapping the 票夹 tab with nobody logged in starts UserLoginActivity.
		main.findViewById(R.id.main_linear_myticket).performClick();
		UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TextView quick = activity.findViewById(R.id.main_tab_catagory);
		assertEquals("快捷登录", quick.getText().toString());
		quick.performClick();
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
		// finds the fragment on the current page and checks that it is HomeFragment.
		int page = ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
		assertTrue(activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page) instanceof HomeFragment);
		type(activity, R.id.userphone, "13800000011");
		activity.findViewById(R.id.velogin_gain).performClick();
		StandIn.waitFor(() -> "验证码已发送手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		type(activity, R.id.vercation, "x");
		activity.findViewById(R.id.velogin_login).performClick();
		// A wrong code is refused at once, and the login button stays clickable for another try.
		assertEquals("验证码输入不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.velogin_login).isClickable());
		type(activity, R.id.vercation, StandIn.up().account.lastCode("13800000011"));
		// Until the finally block restores the handler that route returned, login_mobile.php
		// answers with code 1 and a message. The screen turns that answer into its own retry
		// toast.
		Backend.Handler login = StandIn.up().route("/api_v3/user/login_mobile.php", r -> Backend.answer("1", "登录失败"));
		try {
			activity.findViewById(R.id.velogin_login).performClick();
			StandIn.waitFor(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StandIn.up().route("/api_v3/user/login_mobile.php", login);
		}
		// After the refused login, nothing has been started and no user_id has been stored.
		assertEquals(null, started(activity));
		assertEquals("", prefs().getString("user_id", ""));
		// The same code is sent again, now against the restored route.
		activity.findViewById(R.id.velogin_login).performClick();
		StandIn.waitFor(() -> MainActivity.class.getName().equals(started(activity)));
		JSONObject user = StandIn.up().userByMobile("13800000011");
		assertEquals(user.getString("user_id"), prefs().getString("user_id", ""));
		assertEquals("13800000011", prefs().getString("mobile_phone", ""));
	}

	/** A car chosen before logging in (on the home-service page) is added to the account. */
	@Test
	public void carChosenBeforeLoginIsAdded() throws Exception {
		// The car fields pailiang_id, nn, car_num and moren_state are kept in no_login, the prefs
		// file used while logged out.
		RuntimeEnvironment.getApplication().getSharedPreferences("no_login", Context.MODE_PRIVATE).edit()
				.putString("pailiang_id", "10011").putString("nn", "2015").putString("car_num", "京A12345")
				.putString("moren_state", "true").commit();
		// With shangmen_login set, the test waits for the screen to finish rather than for a
		// started activity.
		WebView_shangmen.shangmen_login = true;
		UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		activity.findViewById(R.id.main_tab_home).performClick();
		type(activity, R.id.userphone, "13800000012");
		activity.findViewById(R.id.velogin_gain).performClick();
		StandIn.waitFor(() -> "验证码已发送手机,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		type(activity, R.id.vercation, StandIn.up().account.lastCode("13800000012"));
		activity.findViewById(R.id.velogin_login).performClick();
		StandIn.waitFor(() -> activity.isFinishing());
		String userId = StandIn.up().userByMobile("13800000012").getString("user_id");
		// The added car is found under the rec_id now in first_pref. Its cate_id carries the
		// pailiang_id value and its car_no the plate.
		JSONObject car = StandIn.up().cars.userCars.get(prefs().getString("rec_id", ""));
		assertEquals(userId, car.getString("user_id"));
		assertEquals("10011", car.getString("cate_id"));
		assertEquals("京A12345", car.getString("car_no"));
	}

	/** Password login: empty number, unknown number, empty and wrong password are refused. */
	@Test
	public void loginWithPassword() throws Exception {
		Backend backend = StandIn.up();
		// The password user is added only when missing, so a backend that already has it does not
		// get a second one.
		if (backend.userByMobile("13800000013") == null) {
			backend.addUser("13800000013", "secret7");
		}
		UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// The refusals come in order: empty number, unknown number, empty password, wrong
		// password. Each step changes only the field the previous toast named.
		activity.findViewById(R.id.pslogin_login).performClick();
		assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.pslogin_user, "13800000019");
		type(activity, R.id.pslogin_pass, "secret7");
		activity.findViewById(R.id.pslogin_login).performClick();
		StandIn.waitFor(() -> "没有此用户,请先注册".equals(ShadowToast.getTextOfLatestToast()));
		type(activity, R.id.pslogin_user, "13800000013");
		type(activity, R.id.pslogin_pass, "");
		activity.findViewById(R.id.pslogin_login).performClick();
		StandIn.waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast()));
		type(activity, R.id.pslogin_pass, "wrong77");
		activity.findViewById(R.id.pslogin_login).performClick();
		StandIn.waitFor(() -> "密码输入错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		type(activity, R.id.pslogin_pass, "secret7");
		activity.findViewById(R.id.pslogin_login).performClick();
		StandIn.waitFor(() -> MainActivity.class.getName().equals(started(activity)));
		assertEquals(backend.userByMobile("13800000013").getString("user_id"), prefs().getString("user_id", ""));
	}

	/** The WeChat login entry on a device without WeChat: WeChat's entry says so. */
	@Test
	public void weChatLoginWithoutWeChat() {
		UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		activity.findViewById(R.id.main_tab_home).performClick();
		activity.findViewById(R.id.ve_wxlogin).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
		// create() alone is enough, because the WeChat entry screen shows its toast while being
		// created.
		Robolectric.buildActivity(WXEntryActivity.class, next).create();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
	}
}
