/*
 * Checks the maintenance record screen, which is opened with a user id extra and lists that user's
 * finished maintenance orders. One test seeds a finished order, order_status "7", next to an open
 * one with "0", and expects only the finished one. The other test expects an adapter that is
 * present but empty for a user with no orders.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaoYangLiLuTest {

	/**
	 * Waits for the adapter to appear, so callers always read a loaded list.
	 */
	private static ListView open(String userId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoYangLiLu.class)
				.putExtra("user_id", userId);
		BaoYangLiLu screen = Robolectric.buildActivity(BaoYangLiLu.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_jilu);
		StandIn.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void showsTheFinishedMaintenanceOfTheUsersCar() throws Exception {
		String userId = StandIn.loggedIn("13800008001").getString("user_id");
		JSONArray goods = new JSONArray().put(new JSONObject().put("goods_name", "机油"))
				.put(new JSONObject().put("goods_name", "机滤"));
		// order_status "7" is the finished state that makes this order a record; its goods become
		// the row's items.
		StandIn.up().orders.put("a8-r1", new JSONObject().put("order_id", "a8-r1").put("user_id", userId)
				.put("kind", "daodian").put("order_status", "7").put("car_no", "京A12345")
				.put("car_km", "15000").put("car_type", "大众 朗逸").put("shifu_shijian", "2026-12-01")
				.put("goods", goods));
		StandIn.up().orders.put("a8-r2", new JSONObject().put("order_id", "a8-r2").put("user_id", userId)
				.put("kind", "daodian").put("order_status", "0").put("car_no", "京A12345"));

		ListView list = open(userId);

		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("车牌号:京A12345", ((TextView) row.findViewById(R.id.tv_carnumber)).getText().toString());
		assertEquals("15000公里", ((TextView) row.findViewById(R.id.tv_cargongli)).getText().toString());
		// The goods names are joined with no separator, so 机油 and 机滤 give 机油机滤.
		assertEquals("项目:机油机滤", ((TextView) row.findViewById(R.id.tv_xiangmu)).getText().toString());
	}

	@Test
	public void aUserWithoutFinishedMaintenanceHasNoRecords() throws Exception {
		String userId = StandIn.loggedIn("13800008002").getString("user_id");
		// Unlike the order centre pages, an empty record list still gets an adapter, with zero
		// rows.
		assertEquals(0, open(userId).getAdapter().getCount());
	}
}
