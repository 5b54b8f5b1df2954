/*
 * Opens the tyre-repair confirm screen for category 1982 as a logged-in user and waits for the
 * goods text. It submits, then uses the order_id extra on the success screen's intent to find the
 * order the Backend stored. It checks the order's owner, its store 291 and its goods 501.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class November_BuTire_Confirm_ActivityTest {

	@Test
	public void ordersATyreRepairAtTheFlagshipStore() throws Exception {
		JSONObject user = StandIn.loggedIn("13800005801");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), November_BuTire_Confirm_Activity.class);
		intent.putExtra("cat_id", "1982");
		intent.putExtra("sname", "补胎");
		November_BuTire_Confirm_Activity confirm = Robolectric.buildActivity(November_BuTire_Confirm_Activity.class, intent)
				.setup().get();
		TextView goods = (TextView) confirm.findViewById(R.id.tv_butire_content);
		// The goods text fills in after loading, so the test waits for it before submitting.
		StandIn.waitFor(() -> goods.getText().toString().startsWith("补胎服务"));
		confirm.findViewById(R.id.iv_confirm_submit).performClick();
		// peek leaves the intent queued, so the next line still takes it.
		StandIn.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent next = shadowOf(confirm).getNextStartedActivity();
		assertEquals(November_Rescue_Success_Activity.class.getName(), next.getComponent().getClassName());
		JSONObject order = StandIn.up().orders.get(next.getStringExtra("order_id"));
		assertEquals(user.getString("user_id"), order.getString("user_id"));
		// The test passes no store, so 291 comes from the screen's own data.
		assertEquals("291", order.getString("repairplant_id"));
		assertEquals("501", order.getJSONArray("goods_list").getJSONObject(0).getString("goods_id"));
	}
}
