/*
 * Checks the video tab, which lists live and recorded videos from the user's orders, and the
 * DemoPlayer9 activity that a live row opens. Orders are seeded with vstatus "1" for live and "2"
 * for recorded. A click on a live row only records an intent for DemoPlayer9. The test then builds
 * the player from that intent and waits until its VideoView plays or a refusal toast shows.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.backend.Backend;
import com.ralvelix.koo.ui.DemoPlayer9;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class TabMyVideoFragment9Test {

	private FragmentActivity showTab() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new TabMyVideoFragment9()).commitNow();
		return activity;
	}

	@Test
	public void listsLiveAndRecordedVideosAndPlaysALiveOne() throws Exception {
		Backend backend = StandIn.up();
		String userId = StandIn.loggedIn("13900009001").getString("user_id");
		// vstatus "1" makes this a live order; the brand, plate and service fields feed its row.
		backend.orders.put("V9001", new JSONObject().put("order_id", "V9001").put("user_id", userId)
				.put("cardoctor_id", "101").put("vstatus", "1").put("pinpai_name", "大众")
				.put("car_no", "京A12345").put("fix_names", "小保养").put("start_time", "2026-12-17 09:00"));
		// vstatus "2" makes this a recording. Its playtime of 754 seconds is shown as 12:34, since
		// 754 = 12 × 60 + 34.
		backend.orders.put("V9002", new JSONObject().put("order_id", "V9002").put("user_id", userId)
				.put("cardoctor_id", "101").put("vstatus", "2").put("playtime", "754")
				.put("start_time", "2026-12-01 10:00"));
		FragmentActivity activity = showTab();
		ListView live = (ListView) activity.findViewById(R.id.lv_live);
		ListView recorded = (ListView) activity.findViewById(R.id.lv_recording);
		StandIn.waitFor(() -> live.getAdapter() != null && recorded.getAdapter() != null);
		assertEquals(1, live.getAdapter().getCount());
		View row = recorded.getAdapter().getView(0, null, recorded);
		assertEquals("12:34", ((TextView) row.findViewById(R.id.tv_recording_time)).getText().toString());

		// A null view is enough here: the position alone is passed to the list's item click
		// listener.
		live.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DemoPlayer9.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the started activity, so the player is built by hand from the
		// recorded intent.
		DemoPlayer9 player = Robolectric.buildActivity(DemoPlayer9.class, intent).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.video_view);
		StandIn.waitFor(() -> video.isPlaying());
		// The stream path ends in KOO followed by the order id V9001.
		assertEquals("rtmp://live.carcare.example/live/KOOV9001", video.getVideoPath());
		assertEquals("直播", ((TextView) player.findViewById(R.id.tv_video_kinds)).getText().toString());
		// The technician's name is not among the seeded order fields, so it comes from the
		// backend's own data.
		assertEquals("维修师傅: 张建国", ((TextView) player.findViewById(R.id.tv_video_master_name)).getText().toString());
	}

	@Test
	public void loggedOutShowsPlaceholderWhosePlayGetsTheServerRefusal() throws Exception {
		StandIn.up();
		// Clearing the first_pref preferences is what leaves the tab logged out for this test.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.edit().clear().commit();
		FragmentActivity activity = showTab();
		ListView live = (ListView) activity.findViewById(R.id.lv_live);
		StandIn.waitFor(() -> live.getAdapter() != null);
		View row = live.getAdapter().getView(0, null, live);
		// Even logged out, the live list has a row: a placeholder whose hint view is visible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_video_hint).getVisibility());

		live.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		DemoPlayer9 player = Robolectric.buildActivity(DemoPlayer9.class, intent).setup().get();
		// Playing the placeholder still asks the server. Its refusal arrives as a toast and the
		// video never starts.
		StandIn.waitFor(() -> "该订单没有视频".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!((VideoView) player.findViewById(R.id.video_view)).isPlaying());
	}
}
