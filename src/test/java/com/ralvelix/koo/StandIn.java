package com.ralvelix.koo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralvelix.koo.backend.Backend;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Test helper: the backend stand-in, started once per test JVM, and waiting for the app's threads. */
public final class StandIn {

	private StandIn() {
	}

	public static Backend up() {
		try {
			return Backend.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A user with an account on the stand-in, logged in on this device as the login screens leave
	 * it: the account's fields in the "first_pref" preferences.
	 */
	public static JSONObject loggedIn(String mobile) throws Exception {
		JSONObject user = up().userByMobile(mobile);
		if (user == null) {
			user = up().addUser(mobile, "123456");
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.edit().putString("user_id", user.getString("user_id"))
				.putString("user_name", user.getString("user_name"))
				.putString("mobile_phone", mobile)
				.putString("wx_user_img_thumb", user.getString("touxiang"))
				.putString("user_alias", user.getString("nicheng"))
				.putString("rank_name", user.getString("rank_name"))
				.putString("sex", user.getString("sex"))
				.putString("wx_unionid", user.getString("wx_unionid"))
				.putString("birthday", user.getString("birthday")).commit();
		return user;
	}

	/** Idles the main looper until the condition holds, or fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
