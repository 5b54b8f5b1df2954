/*
 * Checks the order centre tab against orders seeded into the StandIn backend. Each test logs a
 * user in, adds orders of the wanted kinds and attaches the fragment to a fresh activity. It then
 * clicks each tab button and reads the list on the page the pager shows. The page helper reads the
 * pager through the fragment's static vp_Order field, so it only works after show has attached the
 * fragment.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.adapter.OrderCenterAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order centre tab: the maintenance, car wash and goods orders, one page each. */
@RunWith(RobolectricTestRunner.class)
public class TabMyCenterFragmentTest {

	/**
	 * Seeds one order of the given kind for the user, keyed by its id. order_sn becomes "SN" plus
	 * the id, so id a8-c1 is shown as SNa8-c1. order_status and pay_status are both "0".
	 */
	private static void order(String userId, String orderId, String kind) throws Exception {
		StandIn.up().orders.put(orderId, new JSONObject().put("order_id", orderId).put("user_id", userId)
				.put("kind", kind).put("order_sn", "SN" + orderId).put("order_time", "2026-12-10 09:30:00")
				.put("money", "99.00").put("order_amount", "99.00").put("order_status", "0")
				.put("pay_status", "0").put("repairplant_name", "朝阳店")
				.put("goods", new JSONArray().put(new JSONObject().put("goods_thumb", "g.png"))));
	}

	private static TabMyCenterFragment show() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TabMyCenterFragment centre = new TabMyCenterFragment();
		// commitNow runs the transaction before returning, so the fragment's view exists when page
		// clicks its buttons.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
		return centre;
	}

	/** The list of the page the order centre shows, once its answer has come. */
	private static ListView page(TabMyCenterFragment centre, int tab, int list) throws Exception {
		centre.getView().findViewById(tab).performClick();
		// The page is the adapter's item at the pager's current position, so it relies on the
		// click above having moved the pager.
		Fragment page = ((OrderCenterAdapter) TabMyCenterFragment.vp_Order.getAdapter())
				.getItem(TabMyCenterFragment.vp_Order.getCurrentItem());
		// The loading view being hidden on the page is the sign that the page's answer has
		// arrived. The view check comes first because the page may not have created its view yet.
		StandIn.waitFor(() -> page.getView() != null
				&& page.getView().findViewById(R.id.view_loading).getVisibility() == View.GONE);
		return (ListView) page.getView().findViewById(list);
	}

	@Test
	public void listsTheUsersOrdersOfEachKindOnItsPage() throws Exception {
		String userId = StandIn.loggedIn("13800008051").getString("user_id");
		// Kinds daodian, xiche and bianmin are expected on the first, second and third page, one
		// order on each.
		order(userId, "a8-c1", "daodian");
		order(userId, "a8-c2", "xiche");
		order(userId, "a8-c3", "bianmin");
		TabMyCenterFragment centre = show();

		ListView maintenance = page(centre, R.id.rb_order_one, R.id.lv_orderlist);
		assertEquals(1, maintenance.getAdapter().getCount());
		View row = maintenance.getAdapter().getView(0, null, maintenance);
		assertEquals("订单号:SNa8-c1", ((TextView) row.findViewById(R.id.tv_order_num_title)).getText().toString());
		// An order_status of "0" is shown as 待服务.
		assertEquals("待服务", ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());

		ListView wash = page(centre, R.id.rb_order_two, R.id.lv_order_clean);
		assertEquals(1, TabMyCenterFragment.vp_Order.getCurrentItem());
		assertEquals(1, wash.getAdapter().getCount());

		ListView goods = page(centre, R.id.rb_order_three, R.id.lv_goods_list);
		assertEquals(2, TabMyCenterFragment.vp_Order.getCurrentItem());
		assertEquals(1, goods.getAdapter().getCount());
	}

	@Test
	public void aUserWithoutOrdersSeesThreeEmptyPages() throws Exception {
		StandIn.loggedIn("13800008052");
		TabMyCenterFragment centre = show();
		// With no orders, each page leaves its list without any adapter rather than setting an
		// empty one.
		assertNull(page(centre, R.id.rb_order_one, R.id.lv_orderlist).getAdapter());
		assertNull(page(centre, R.id.rb_order_two, R.id.lv_order_clean).getAdapter());
		assertNull(page(centre, R.id.rb_order_three, R.id.lv_goods_list).getAdapter());
	}
}
