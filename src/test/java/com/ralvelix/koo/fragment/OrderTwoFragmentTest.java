/*
 * Checks that OrderTwoFragment lists only the logged-in user's car wash orders. The test puts one
 * xiche order and one daodian order for the same user into the backend. Only the wash order must
 * appear, with its order number, pay state text and shop name, and the loading view must be
 * hidden. A user with no wash orders gets no adapter at all.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTwoFragmentTest {

	/**
	 * The fragment is added to a plain FragmentActivity with commitNow, so its view exists as soon
	 * as show returns.
	 */
	private static View show(OrderTwoFragment fragment) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return fragment.getView();
	}

	@Test
	public void listsTheUsersCarWashOrders() throws Exception {
		String userId = StandIn.loggedIn("13800008021").getString("user_id");
		StandIn.up().orders.put("a8-w1", new JSONObject().put("order_id", "a8-w1").put("user_id", userId)
				.put("kind", "xiche").put("order_sn", "XC001").put("order_time", "2026-12-02 09:00:00")
				.put("money", "0.01").put("pay_status", "2").put("repairplant_name", "朝阳店")
				.put("address", "朝阳路1号").put("tel", "010-1234")
				.put("goods", new JSONArray().put(new JSONObject().put("goods_thumb", "w.png"))));
		// A maintenance order of the same user is included so the count of 1 proves the list
		// filters by kind.
		StandIn.up().orders.put("a8-w2", new JSONObject().put("order_id", "a8-w2").put("user_id", userId)
				.put("kind", "daodian").put("order_sn", "BY001"));

		View view = show(new OrderTwoFragment());
		ListView list = (ListView) view.findViewById(R.id.lv_order_clean);
		// The adapter is set only after the backend's reply, so the test waits for it.
		StandIn.waitFor(() -> list.getAdapter() != null);

		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("XC001", ((TextView) row.findViewById(R.id.tv_order_clean_num)).getText().toString());
		// A pay_status of "2" is expected to be shown as the paid text.
		assertEquals("已支付", ((TextView) row.findViewById(R.id.tv_order_clean_state)).getText().toString());
		assertEquals("朝阳店", ((TextView) row.findViewById(R.id.tv_clean_address_info)).getText().toString());
		// After the list is filled, the loading view is gone.
		assertEquals(View.GONE, view.findViewById(R.id.view_loading).getVisibility());
	}

	@Test
	public void aUserWithoutWashOrdersSeesNoList() throws Exception {
		StandIn.loggedIn("13800008022");
		View view = show(new OrderTwoFragment());
		// Waiting for the loading view to hide makes sure the request has finished before checking
		// for no adapter.
		StandIn.waitFor(() -> view.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		assertEquals(null, ((ListView) view.findViewById(R.id.lv_order_clean)).getAdapter());
	}
}
