/*
 * Exercises OrderThreeFragment, the list of goods orders. shopOrder logs a user in and puts an
 * unpaid order of kind bianmin into the backend's orders map. Paying goes through the iv_temp1
 * button and the Alipay choice. iv_temp2 first cancels the order on confirmation, with close
 * leaving it unchanged, and a second confirmed click deletes it. A user with no goods orders sees
 * the loading view hide and no adapter set.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The goods (shop, rescue, package) orders of the order centre: list, pay, cancel, delete. */
@RunWith(RobolectricTestRunner.class)
public class OrderThreeFragmentTest {

	/**
	 * The host is kept so the started payment result screen can be read from its shadow.
	 */
	private FragmentActivity host;

	@After
	public void unpaid() {
		PayTask.paid = false;
	}

	/** A shop order as the shop's ordering call leaves it on the stand-in: unpaid. */
	private static JSONObject shopOrder(String mobile, String orderId) throws Exception {
		String userId = StandIn.loggedIn(mobile).getString("user_id");
		JSONObject order = new JSONObject().put("order_id", orderId).put("user_id", userId)
				.put("kind", "bianmin").put("order_sn", "SN" + orderId).put("order_type", "1")
				.put("order_amount", "59.00").put("repairplant_address", "朝阳路1号")
				.put("add_time", "1797500000").put("pay_status", "0")
				.put("goods_list", new JSONArray().put(new JSONObject().put("goods_id", "11")));
		// The backend keeps this same object, so the pay and order status set by the app can be
		// read from the returned order.
		StandIn.up().orders.put(orderId, order);
		return order;
	}

	private ListView showList() throws Exception {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		OrderThreeFragment fragment = new OrderThreeFragment();
		// commitNow attaches the fragment at once, so its view is ready for the lookup below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ListView list = (ListView) fragment.getView().findViewById(R.id.lv_goods_list);
		StandIn.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Each call binds a new row for position 0, so later checks see the adapter's current data.
	 */
	private static View row(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	private static void confirm(int button) {
		ShadowDialog.getLatestDialog().getWindow().findViewById(button).performClick();
	}

	@Test
	public void listsAShopOrderAndPaysItFromTheList() throws Exception {
		JSONObject order = shopOrder("13800008041", "a8-g1");
		ListView list = showList();
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list);
		// The row shows the order_sn with a label prefix, the pay state as text, and the order's
		// address.
		assertEquals("订单编号: SNa8-g1", ((TextView) row.findViewById(R.id.tv_goods_sn)).getText().toString());
		assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_goods_state)).getText().toString());
		assertEquals("朝阳路1号", ((TextView) row.findViewById(R.id.tv_goods_address)).getText().toString());

		// Setting the flag before the click makes the payment succeed; the @After method resets
		// it.
		PayTask.paid = true;
		row.findViewById(R.id.iv_temp1).performClick();
		confirm(R.id.rl_zfb_pay_layout);
		StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals("com.ralvelix.koo.ui.AlipaySuccess",
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", order.getString("pay_status"));
	}

	@Test
	public void cancelsAnUnpaidOrderThenDeletesIt() throws Exception {
		JSONObject order = shopOrder("13800008042", "a8-g2");
		ListView list = showList();
		row(list).findViewById(R.id.iv_temp2).performClick();
		// Closing the dialog must leave the order as it was, still shown as unpaid.
		confirm(R.id.order_by_close);
		assertEquals("未支付", ((TextView) row(list).findViewById(R.id.tv_goods_state)).getText().toString());
		row(list).findViewById(R.id.iv_temp2).performClick();
		confirm(R.id.order_by_ok);
		// optString is used because the order has no order_status until it is cancelled, and
		// getString would throw on a missing key.
		StandIn.waitFor(() -> "2".equals(order.optString("order_status")));
		// Once the order is cancelled, its pay button turns invisible.
		StandIn.waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.iv_temp1)
				.getVisibility() == View.INVISIBLE);

		// On a cancelled order the same button deletes it, emptying the list and the backend
		// entry.
		row(list).findViewById(R.id.iv_temp2).performClick();
		confirm(R.id.order_by_ok);
		StandIn.waitFor(() -> list.getAdapter().getCount() == 0);
		assertFalse(StandIn.up().orders.containsKey("a8-g2"));
	}

	@Test
	public void aUserWithoutGoodsOrdersSeesNoList() throws Exception {
		StandIn.loggedIn("13800008043");
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		OrderThreeFragment fragment = new OrderThreeFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		View view = fragment.getView();
		// The loading view going away shows the request has finished, so an adapter still null
		// means no list was built.
		StandIn.waitFor(() -> view.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		assertNull(((ListView) view.findViewById(R.id.lv_goods_list)).getAdapter());
	}
}
