/*
 * Gives a user three coupons and opens NovemberPackageActivity as an order confirm screen would:
 * store 291, category 1, amount 100. It checks that only the coupon usable for that order is
 * listed. It then checks that choosing it and confirming returns RESULT_OK with its value, a count
 * of 1 and its rec_id in quan_ids.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NovemberPackageActivityTest {

	@Test
	public void choosingACouponForAnOrderReturnsItsSumAndId() throws Exception {
		Backend backend = StandIn.up();
		String userId = StandIn.loggedIn("13900001010").getString("user_id");
		JSONObject wash = backend.coupon.give(userId, "22", "");
		backend.coupon.give(userId, "23", ""); // needs an order of 200
		backend.coupon.give(userId, "24", ""); // not of the convenience services' kind

		// as the shop's confirm screen starts it; the image downloads are held (rows are never drawn)
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovemberPackageActivity.class)
				.putExtra("repairplant_ids", "291").putExtra("cat_ids", "1").putExtra("money", "100");
		final NovemberPackageActivity activity = Robolectric.buildActivity(NovemberPackageActivity.class, intent)
				.create().start().resume().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_package9);
		StandIn.waitFor(() -> list.getAdapter() != null);
		// Of coupons 22, 23 and 24, only 22 fits an order of 100 in this category.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新人洗车券", ((TextView) row.findViewById(R.id.tv_name4)).getText().toString());

		list.performItemClick(row, 0, 0);
		activity.findViewById(R.id.ll_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// 10.0 is the chosen coupon's value, and result1 is expected to be 1 with one coupon
		// chosen.
		assertEquals(10.0, result.getDoubleExtra("result", 0), 0.001);
		assertEquals(1, result.getIntExtra("result1", 0));
		assertEquals(wash.getString("rec_id"), result.getStringExtra("quan_ids"));
	}
}
