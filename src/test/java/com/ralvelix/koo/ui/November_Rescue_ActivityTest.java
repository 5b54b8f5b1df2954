/*
 * Drives the rescue screen from start to finish. It opens November_Rescue_Activity with address,
 * cat_id and order_type extras, waits for the goods line to load, and checks that the address and
 * the logged-in phone are prefilled. It then taps confirm. The tap must start
 * November_Rescue_Success_Activity, and the order_id that intent carries is used to look up the
 * stored order in the Backend. That proves the order took its user, type, address and first goods
 * from the screen.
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
public class November_Rescue_ActivityTest {

	@Test
	public void ordersABatteryRescueAtTheAddressTheMapFound() throws Exception {
		// The returned user record is kept so its user_id can be compared with the one the placed
		// order stores.
		JSONObject user = StandIn.loggedIn("13800005501");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), November_Rescue_Activity.class);
		intent.putExtra("address", "天津市南开区复康路10号");
		intent.putExtra("cat_id", "1951");
		intent.putExtra("order_type", "13");
		November_Rescue_Activity rescue = Robolectric.buildActivity(November_Rescue_Activity.class, intent).setup().get();
		TextView goods = (TextView) rescue.findViewById(R.id.tv_butire_content);
		// The goods text is filled in after setup() returns, so the test polls for it before
		// reading any field; reading earlier would see the views still empty.
		StandIn.waitFor(() -> goods.getText().toString().startsWith("瓦尔塔"));
		assertEquals("天津市南开区复康路10号", ((TextView) rescue.findViewById(R.id.tv_address_info)).getText().toString());
		assertEquals("13800005501", ((TextView) rescue.findViewById(R.id.et_modify_phone)).getText().toString());

		rescue.findViewById(R.id.iv_rescue_confirm).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
		// line can still take it.
		StandIn.waitFor(() -> shadowOf(rescue).peekNextStartedActivity() != null);
		Intent next = shadowOf(rescue).getNextStartedActivity();
		assertEquals(November_Rescue_Success_Activity.class.getName(), next.getComponent().getClassName());
		// The order_id from the success intent is the key into the Backend's orders map, so the
		// assertions below read what was actually stored, not what the screen shows.
		JSONObject order = StandIn.up().orders.get(next.getStringExtra("order_id"));
		assertEquals(user.getString("user_id"), order.getString("user_id"));
		assertEquals("13", order.getString("order_type"));
		assertEquals("天津市南开区复康路10号", order.getString("help_address"));
		// goods_list index 0 must hold the goods the screen loaded; its goods_id is compared as a
		// string.
		assertEquals("601", order.getJSONArray("goods_list").getJSONObject(0).getString("goods_id"));
	}
}
