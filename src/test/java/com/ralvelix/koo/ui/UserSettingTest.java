/*
 * Edits the profile from UserSettingActivity and checks each change on the backend's user object,
 * in first_pref and on screen. Nickname, sex and birthday go through a child screen or a popup
 * reached through Robolectric shadows. The head photo goes through a pick result, a crop request
 * and a bitmap result. A failed upload is made with a route whose handler answers null. Each test
 * logs in its own number through StandIn.loggedIn.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.backend.Backend;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.CountDownLatch;

/** Job 7: nickname, sex, birthday and head photo saved on the stand-in and shown again. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {

	/**
	 * Reads first_pref, where the settings screen mirrors what it saved; a missing key reads as
	 * empty.
	 */
	private static String pref(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.getString(key, "");
	}

	@Test
	public void nicknameSavedAndShown() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000071");
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		// A user with no nickname sees 未设置.
		assertEquals("未设置", ((TextView) settings.findViewById(R.id.tv_setting_nickname)).getText().toString());
		settings.findViewById(R.id.rl_user_setting_nickname).performClick();
		UserSettingNickNameActivity nick = Robolectric.buildActivity(UserSettingNickNameActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		((EditText) nick.findViewById(R.id.let_user_setting_nickname)).setText("a-b");
		// A hyphen is not accepted, and the save is refused with the rule toast, checked without
		// any wait.
		nick.findViewById(R.id.tv_user_setting_nickname_save).performClick();
		assertEquals("昵称由16位中英文、数字、下划线等字符组成!", ShadowToast.getTextOfLatestToast());
		((EditText) nick.findViewById(R.id.let_user_setting_nickname)).setText("小明 A1");
		// The backend keeps the nickname without the space that was typed.
		nick.findViewById(R.id.tv_user_setting_nickname_save).performClick();
		StandIn.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小明A1", user.getString("nicheng"));
		// Saving starts UserSettingActivity again, and building it from that intent shows that the
		// nickname is read back.
		UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class,
				shadowOf(nick).getNextStartedActivity()).setup().get();
		assertEquals("小明A1", ((TextView) again.findViewById(R.id.tv_setting_nickname)).getText().toString());
	}

	@Test
	public void sexAndBirthdaySaved() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000072");
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		// Choosing female in the popup is stored as sex 0 and shown as 女.
		settings.findViewById(R.id.rl_user_setting_sex).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_setting_female).performClick();
		StandIn.waitFor(() -> "0".equals(user.getString("sex")));
		assertEquals("女", ((TextView) settings.findViewById(R.id.iv_setting_sex)).getText().toString());

		// Confirming the birthday picker without moving it still saves a date. The test waits for
		// that same date on the backend and in first_pref.
		settings.findViewById(R.id.rel_time).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.iv_birthday_ok).performClick();
		StandIn.waitFor(() -> !user.getString("birthday").isEmpty());
		StandIn.waitFor(() -> user.getString("birthday").equals(pref("birthday")));
		assertNotEquals("未设置", ((TextView) settings.findViewById(R.id.tv_time)).getText().toString());
	}

	/** A photo picked and cropped goes up as Base64, and the stored photo is loaded back. */
	@Test
	public void headPhotoUploadedAndLoadedBack() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000073");
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_layout_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_setting_photo).performClick();
		// Picking a photo starts an activity for a result, and answering it with a media Uri makes
		// the screen ask for a crop next.
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The crop result carries the bitmap in the data extra. The wait ends when one non-empty
		// value is both the user's touxiang and wx_user_img_thumb.
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		StandIn.waitFor(() -> !user.getString("touxiang").isEmpty()
				&& user.getString("touxiang").equals(pref("wx_user_img_thumb")));
		ImageView head = (ImageView) settings.findViewById(R.id.iv_setting_head);
		// The head view starts with the default header drawable, and the wait ends once a loaded
		// bitmap has replaced it.
		StandIn.waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.user_info_default_header);
		assertTrue(head.getDrawable() instanceof BitmapDrawable);
	}

	/** A cancelled camera crops nothing, and an upload that fails keeps the stored photo. */
	@Test
	public void aCancelledCameraOrAFailedUploadKeepsTheHeadPhoto() throws Exception {
		StandIn.loggedIn("13800000075");
		// A stored photo name is seeded so the end of the test can see that it was kept.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putString("wx_user_img_thumb", "old.png").commit();
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_setting_layout_head).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.rl_setting_camera).performClick();
		Intent camera = shadowOf(settings).getNextStartedActivityForResult().intent;
		shadowOf(settings).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// A cancelled camera result leads to no crop request.
		assertNull(shadowOf(settings).getNextStartedActivityForResult());

		// The route is keyed by the path of XIUGAI_PHOTO alone, without its host.
		String upload = new URL(PublicUrlPath.XIUGAI_PHOTO).getPath();
		CountDownLatch asked = new CountDownLatch(1);
		// The latch shows that the upload request arrived. The handler answers null, so the upload
		// fails.
		Backend.Handler answer = StandIn.up().route(upload, r -> {
			asked.countDown();
			return null;
		});
		try {
			// A bitmap is handed straight to onActivityResult under request code 3, without any
			// camera or crop screen.
			settings.onActivityResult(3, Activity.RESULT_OK,
					new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
			StandIn.waitFor(() -> asked.getCount() == 0);
			// The second of sleep followed by an idle lets the failed answer reach the main thread
			// before the test checks that old.png is kept.
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("old.png", pref("wx_user_img_thumb"));
		} finally {
			StandIn.up().route(upload, answer);
		}
	}

	/** Job 9: logging out clears the stored account and closes the screen. */
	@Test
	public void logOutClearsTheAccount() throws Exception {
		StandIn.loggedIn("13800000074");
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		settings.findViewById(R.id.rel_quit).performClick();
		// Both checks run right after the click with no wait: user_id is already empty and the
		// screen is finishing.
		assertEquals("", pref("user_id"));
		assertTrue(settings.isFinishing());
	}
}
