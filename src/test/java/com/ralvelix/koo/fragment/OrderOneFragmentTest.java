/*
 * Exercises OrderOneFragment, the list of maintenance orders of kinds daodian, sandian and
 * shangmen. Each test logs a user in, puts JSON orders into the backend's orders map through
 * order, and hosts the fragment with showList. It then clicks buttons on a row and confirms the
 * dialog that opens. The backend keeps the same JSONObject the test holds, so status changes can
 * be read straight from it. PayTask.paid is a static flag set before paying and reset after every
 * test, so no test inherits a paid state.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.OrderListModels;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The maintenance orders of the order centre: pay, cancel, delete, evaluate and open the details. */
@RunWith(RobolectricTestRunner.class)
public class OrderOneFragmentTest {

	/**
	 * The host is kept so activities started from the list can be read from its shadow.
	 */
	private FragmentActivity host;

	@After
	public void unpaid() {
		PayTask.paid = false;
	}

	/**
	 * order_status and pay_status decide which buttons and actions the row offers: "0"/"0" is a
	 * new unpaid order, "1"/"0" is accepted but unpaid, and "7"/"2" is finished.
	 */
	private static JSONObject order(String userId, String orderId, String kind, String orderStatus,
			String payStatus) throws Exception {
		JSONObject order = new JSONObject().put("order_id", orderId).put("user_id", userId)
				.put("kind", kind).put("order_sn", "SN" + orderId).put("order_time", "2026-12-10 09:30:00")
				.put("money", "99.00").put("order_status", orderStatus).put("pay_status", payStatus)
				.put("cardoctor_id", "d1").put("cardoctor_name", "王师傅")
				.put("goods", new JSONArray().put(new JSONObject().put("goods_thumb", "g.png")));
		// Orders are keyed by id in the backend map, which the later delete checks look up.
		StandIn.up().orders.put(orderId, order);
		return order;
	}

	private ListView showList() throws Exception {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		OrderOneFragment fragment = new OrderOneFragment();
		// commitNow attaches the fragment at once, so getView is not null on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ListView list = (ListView) fragment.getView().findViewById(R.id.lv_orderlist);
		// The adapter is only set once the backend's reply has been handled, so the test waits for
		// it.
		StandIn.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * A new row is bound on every call, so it reflects the adapter's current data after each
	 * change.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Dialog buttons are found in the dialog's own window, not in the host's views.
	 */
	private static void confirm(int button) {
		ShadowDialog.getLatestDialog().getWindow().findViewById(button).performClick();
	}

	@Test
	public void paysAnUnpaidOrderFromTheList() throws Exception {
		String userId = StandIn.loggedIn("13800008061").getString("user_id");
		JSONObject order = order(userId, "a8-m1", "daodian", "0", "0");
		ListView list = showList();
		PayTask.paid = true;
		// On a new unpaid order the pay button opens the payment dialog, and rl_zfb_pay_layout
		// chooses Alipay.
		row(list, 0).findViewById(R.id.iv_pay_order).performClick();
		confirm(R.id.rl_zfb_pay_layout);
		// peek waits without consuming the intent; getNextStartedActivity then takes it for the
		// check.
		StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals("com.ralvelix.koo.ui.AlipaySuccess",
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", order.getString("pay_status"));
	}

	@Test
	public void anAcceptedUnpaidOrderIsPaidWithItsOnlyButton() throws Exception {
		String userId = StandIn.loggedIn("13800008064").getString("user_id");
		JSONObject order = order(userId, "a8-m7", "sandian", "1", "0");
		ListView list = showList();
		PayTask.paid = true;
		// For an accepted unpaid order the single button in the cancel slot opens the payment
		// dialog instead of cancelling.
		row(list, 0).findViewById(R.id.iv_cancel_order).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		confirm(R.id.rl_zfb_pay_layout);
		StandIn.waitFor(() -> "1".equals(order.getString("pay_status")));
	}

	@Test
	public void cancelsAnUnpaidOrderThenDeletesIt() throws Exception {
		String userId = StandIn.loggedIn("13800008062").getString("user_id");
		JSONObject order = order(userId, "a8-m2", "daodian", "0", "0");
		ListView list = showList();
		// The first confirmed click cancels the order: order_status becomes "2" and the pay button
		// turns invisible; the condition rebuilds the row on every poll.
		row(list, 0).findViewById(R.id.iv_cancel_order).performClick();
		confirm(R.id.order_by_ok);
		StandIn.waitFor(() -> "2".equals(order.getString("order_status"))
				&& row(list, 0).findViewById(R.id.iv_pay_order).getVisibility() == View.INVISIBLE);

		// On a cancelled order the same button deletes it, emptying the list and removing the
		// order from the backend map.
		row(list, 0).findViewById(R.id.iv_cancel_order).performClick();
		confirm(R.id.order_by_ok);
		StandIn.waitFor(() -> list.getAdapter().getCount() == 0);
		assertFalse(StandIn.up().orders.containsKey("a8-m2"));
	}

	@Test
	public void opensEachKindOfOrdersDetailAndTheEvaluationOfAFinishedOne() throws Exception {
		String userId = StandIn.loggedIn("13800008063").getString("user_id");
		order(userId, "a8-m3", "sandian", "0", "0");
		order(userId, "a8-m4", "daodian", "0", "0");
		order(userId, "a8-m5", "shangmen", "0", "0");
		order(userId, "a8-m6", "daodian", "7", "2");
		ListView list = showList();
		// Rows are expected in the order the orders were put, so positions 0 to 2 are sandian,
		// daodian and shangmen, each with its own detail screen.
		String[] screens = { "Order_Detail_Activity", "Order_Detail_dian", "Order_Detail_Shang" };
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(row(list, i), i, i);
			Intent detail = shadowOf(host).getNextStartedActivity();
			assertEquals("com.ralvelix.koo.ui." + screens[i], detail.getComponent().getClassName());
			// The detail intent carries the order id of the clicked row, a8-m3 to a8-m5.
			assertEquals("a8-m" + (3 + i), detail.getStringExtra("order_id"));
		}

		// On the finished order the same button opens the evaluation screen and passes the whole
		// order as a serialized OrderListModels.
		row(list, 3).findViewById(R.id.iv_cancel_order).performClick();
		Intent evaluate = shadowOf(host).getNextStartedActivity();
		assertEquals("com.ralvelix.koo.ui.EvaluationOrdersActivity", evaluate.getComponent().getClassName());
		assertEquals("a8-m6", ((OrderListModels) evaluate.getSerializableExtra("orderBean")).get_order_id());
	}
}
