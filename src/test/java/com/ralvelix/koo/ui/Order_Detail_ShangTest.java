/*
 * Checks the at-home order detail screen Order_Detail_Shang. The test stores one shangmen order
 * for a freshly logged-in user in the Backend's orders map. It opens the screen with that order_id
 * and tempstate 0, and waits until the order number appears. It then asserts the status, contact,
 * car and appointment fields and the goods count, and checks that the add button starts
 * WebView_shangmen with the order id.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class Order_Detail_ShangTest {

	private static String text(Order_Detail_Shang screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAnAtHomeOrderAndAddsToItWhileUnpaid() throws Exception {
		String userId = StandIn.loggedIn("13800008071").getString("user_id");
		// The stored order carries the fields this screen reads: car_no, the two shifu_shijian
		// parts, and a one-item goods array.
		StandIn.up().orders.put("a8-s1", new JSONObject().put("order_id", "a8-s1").put("user_id", userId)
				.put("kind", "shangmen").put("order_sn", "SNa8-s1").put("money", "199.00")
				.put("order_status", "1").put("pay_status", "0").put("mobile", "13800008071")
				.put("car_no", "京B54321").put("address", "望京路2号").put("shifu_shijian", "2026-12-20")
				.put("shifu_shijian2", "14:00").put("goods", new JSONArray().put(new JSONObject()
						.put("goods_name", "空调滤").put("goods_price", "80.00").put("goods_thumb", "k.png"))));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order_Detail_Shang.class)
				.putExtra("order_id", "a8-s1").putExtra("tempstate", "0");
		Order_Detail_Shang screen = Robolectric.buildActivity(Order_Detail_Shang.class, intent).setup().get();
		StandIn.waitFor(() -> text(screen, R.id.tv_order_detail_num_shangmen).equals("订单标号: SNa8-s1"));

		// order_status 1 is shown as 已接单.
		assertEquals("已接单", text(screen, R.id.tv_status_shangmen));
		// The consignee name view shows the order's mobile, and the tel view shows car_no, as
		// these two assertions pin down.
		assertEquals("13800008071", text(screen, R.id.tv_order_detail_consignee_name_shangmen));
		assertEquals("京B54321", text(screen, R.id.tv_order_detail_consignee_tel_num_shangmen));
		// The appointment text joins shifu_shijian and shifu_shijian2 with one space.
		assertEquals("2026-12-20 14:00", text(screen, R.id.tv_order_detail_consignee_addressinfo_shangmen));
		assertEquals(1, ((ListView) screen.findViewById(R.id.lv_order_detail_shangmen)).getAdapter().getCount());

		screen.findViewById(R.id.iv_shangmen_btn_additional).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebView_shangmen.class.getName(), add.getComponent().getClassName());
		assertEquals("a8-s1", add.getStringExtra("tempOrder_id"));
		// isAddInfoShangMen is static, so it is cleared here to keep its value from reaching later
		// tests.
		Order_Detail_Shang.isAddInfoShangMen = false;
	}
}
