/*
 * Checks that PlayerActivity plays an order's live stream and labels it. The test stores an order
 * in the Backend with a cardoctor_id, vstatus 1, brand, model, work and start time. It opens the
 * player with that order_id and vstatus_no 1, then waits until the VideoView reports playing.
 * Finally it checks the stream path, the car caption, the technician line, and that the end time
 * stays hidden.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.danmaku.ijk.media.widget.VideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	@Test
	public void playsTheOrdersLiveStreamWithItsWork() throws Exception {
		Backend backend = StandIn.up();
		backend.orders.put("V9021", new JSONObject().put("order_id", "V9021").put("user_id", "9021")
				.put("cardoctor_id", "102").put("vstatus", "1").put("pinpai_name", "丰田")
				.put("chekuan_name", "卡罗拉").put("fix_names", "大保养").put("start_time", "2026-12-17 14:00"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra("order_id", "V9021").putExtra("vstatus_no", "1");
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		VideoView video = (VideoView) activity.findViewById(R.id.video_view);
		StandIn.waitFor(() -> video.isPlaying());
		// The path ends in KOO followed by the order_id, so the stream chosen depends on the
		// order.
		assertEquals("rtmp://live.carcare.example/live/KOOV9021", video.getVideoPath());
		// The caption starts with pinpai_name followed directly by chekuan_name.
		assertEquals("丰田卡罗拉保养直播中", ((TextView) activity.findViewById(R.id.tv_video_car_model)).getText().toString());
		// The technician's name is not in the stored order; cardoctor_id 102 is the only
		// technician field stored.
		assertEquals("维修师傅: 李卫东", ((TextView) activity.findViewById(R.id.tv_video_master_name)).getText().toString());
		// With vstatus 1, the end time view stays GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_video_end_time).getVisibility());
	}
}
