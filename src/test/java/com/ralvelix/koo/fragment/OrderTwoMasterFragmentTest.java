/*
 * Checks OrderTwoMasterFragment, which lists the technicians of the user's orders. The first test
 * opens the row's video image, which starts DemoPlayer on the order's recorded video, and then
 * lets DemoPlayer play it. The second test clears the stored login, and no list may appear. The
 * third routes a slow head image for one technician and rebinds a row while that image still
 * loads. It then checks the row keeps its own technician's head, and restores the route in finally
 * so other tests are unaffected.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.backend.Backend;
import com.ralvelix.koo.ui.DemoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import tv.danmaku.ijk.media.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class OrderTwoMasterFragmentTest {

	/**
	 * Adds the fragment to a plain FragmentActivity with commitNow, so its views can be looked up
	 * right away.
	 */
	private FragmentActivity showTab() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new OrderTwoMasterFragment()).commitNow();
		return activity;
	}

	@Test
	public void listsMyTechniciansAndPlaysTheOrdersRecordedVideo() throws Exception {
		Backend backend = StandIn.up();
		String userId = StandIn.loggedIn("13900009002").getString("user_id");
		// The order names its technician only by cardoctor_id "101"; the row's name is expected
		// from the backend's record for that id.
		backend.orders.put("V9011", new JSONObject().put("order_id", "V9011").put("user_id", userId)
				.put("cardoctor_id", "101").put("order_type", "10").put("vstatus", "2")
				.put("order_status", "已完成").put("fix_names", "更换机油").put("end_time", "2026-12-02 11:00")
				.put("goods", new JSONArray().put(new JSONObject().put("goods_img", "images/goods/oil.png"))));
		FragmentActivity activity = showTab();
		ListView list = (ListView) activity.findViewById(R.id.lv_my_master);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张建国", ((TextView) row.findViewById(R.id.my_master_name)).getText().toString());
		// The goods count text comes from the length of the order's goods array, here one item.
		assertEquals("共1件商品", ((TextView) row.findViewById(R.id.tv_goods_num_my_master)).getText().toString());

		// Clicking the video image starts DemoPlayer, and that intent is then used to build the
		// player.
		row.findViewById(R.id.vidio_img).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DemoPlayer.class.getName(), intent.getComponent().getClassName());
		DemoPlayer player = Robolectric.buildActivity(DemoPlayer.class, intent).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.video_view);
		StandIn.waitFor(() -> video.isPlaying());
		// The expected video path is built from the order id V9011.
		assertEquals("http://video.carcare.example/vod/KOOV9011.mp4", video.getVideoPath());
		assertEquals("结束时间: 2026-12-02 11:00",
				((TextView) player.findViewById(R.id.tv_video_end_time)).getText().toString());
	}

	@Test
	public void userWithoutTechniciansGetsNoList() throws Exception {
		StandIn.up();
		// Clearing "first_pref" removes the stored login, so the request finds no technicians.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.edit().clear().commit();
		FragmentActivity activity = showTab();
		View loading = activity.findViewById(R.id.view_loading);
		StandIn.waitFor(() -> loading.getVisibility() == View.GONE);
		assertNull(((ListView) activity.findViewById(R.id.lv_my_master)).getAdapter());
	}

	/** A row reused for another order while its head photo still loads shows its own technician. */
	@Test
	public void aReusedRowShowsTheHeadOfItsOwnTechnician() throws Exception {
		Backend backend = StandIn.up();
		String userId = StandIn.loggedIn("13900009003").getString("user_id");
		// Two orders, one per technician, give rows 0 and 1 different heads.
		for (String doctor : new String[] { "101", "102" }) {
			backend.orders.put("V9" + doctor, new JSONObject().put("order_id", "V9" + doctor).put("user_id", userId)
					.put("cardoctor_id", doctor).put("order_type", "11").put("order_status", "已完成")
					.put("goods", new JSONArray()));
		}
		// A one-element array lets the route's lambda record that the slow reply has been sent.
		boolean[] sent = new boolean[1];
		backend.route("/images/cardoctor/101.png", r -> {
			Thread.sleep(1000);
			sent[0] = true;
			return Files.readAllBytes(Paths.get("stubs/data/images/carimages/a4l.png"));
		});
		try {
			ListView list = (ListView) showTab().findViewById(R.id.lv_my_master);
			StandIn.waitFor(() -> list.getAdapter() != null);
			View row = list.getAdapter().getView(0, null, list);
			// Rebinding row 0's view to position 1 while technician 101's head is still loading
			// sets up the race.
			list.getAdapter().getView(1, row, list);
			ImageView head = row.findViewById(R.id.iv_my_master_head_my_master);
			// Waits until the slow reply was sent and the head shows a bitmap 60 wide, the width
			// the test expects for the rebound row.
			StandIn.waitFor(() -> sent[0] && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 60);
			// The sleep plus idling the main looper lets any late result for technician 101 land
			// before the width is checked again.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(60, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
		} finally {
			// A null handler removes the slow route for later tests.
			backend.route("/images/cardoctor/101.png", null);
		}
	}
}
