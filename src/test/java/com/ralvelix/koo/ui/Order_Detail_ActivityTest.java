/*
 * Checks the two order detail screens against orders written straight into the Backend's orders
 * map. placeOrder logs a user in and stores one order with a single goods line, under the given
 * order_id, kind and pay_status. open starts either screen with that order_id, passing the same
 * pay status as tempstate. Each test waits until the order number text is filled, then asserts
 * header fields, the goods list, the pay and add buttons, and the dial or WebView intents. The
 * last test also opens an order_id that was never stored and expects the failure toast.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

/** The details of an ordinary order (Order_Detail_Activity) and of an in-store order (Order_Detail_dian). */
@RunWith(RobolectricTestRunner.class)
public class Order_Detail_ActivityTest {

	/**
	 * money (168.00) differs from goods_amount (188.00), so the asserted ¥168.00 shows the screen
	 * reads money. pay_status comes from the caller because the pay and add buttons depend on it.
	 */
	private static void placeOrder(String mobile, String orderId, String kind, String payStatus) throws Exception {
		String userId = StandIn.loggedIn(mobile).getString("user_id");
		StandIn.up().orders.put(orderId, new JSONObject().put("order_id", orderId).put("user_id", userId)
				.put("kind", kind).put("order_sn", "SN-" + orderId).put("money", "168.00")
				.put("goods_amount", "188.00").put("order_status", "0").put("pay_status", payStatus)
				.put("consignee", "张三").put("mobile", mobile).put("repairplant_name", "朝阳店")
				.put("address", "朝阳路1号").put("tel", "010-1234").put("cardoctor_name", "王师傅")
				.put("goods", new JSONArray().put(new JSONObject().put("goods_name", "机油")
						.put("goods_price", "120.00").put("goods_number", "1").put("goods_thumb", "o.png"))));
	}

	/**
	 * Callers pass the same pay status that placeOrder stored, so the tempstate extra and the
	 * fetched order agree.
	 */
	private static <T extends Activity> T open(Class<T> screen, String orderId, String payStatus) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_id", orderId)
				.putExtra("tempstate", payStatus);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAnOrdinaryOrderAndOffersToPayItWhileUnpaid() throws Exception {
		placeOrder("13800008031", "a8-d1", "sandian", "0");
		Order_Detail_Activity screen = open(Order_Detail_Activity.class, "a8-d1", "0");
		// order_sn was stored as SN- plus the order_id, so this text proves the fetched order has
		// been applied before the other fields are read.
		StandIn.waitFor(() -> text(screen, R.id.tv_order_detail_num).equals("订单标号: SN-a8-d1"));

		assertEquals("订单金额: ¥168.00", text(screen, R.id.tv_order_detail_price));
		// order_status 0 from placeOrder is shown as 待服务.
		assertEquals("待服务", text(screen, R.id.tv_status));
		assertEquals("张三", text(screen, R.id.tv_order_detail_consignee_name));
		assertEquals("朝阳店", text(screen, R.id.tv_order_detail_server_info));
		ListView goods = (ListView) screen.findViewById(R.id.lv_order_detail);
		assertEquals(1, goods.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row, which lets the test read the row
		// text without the ListView laying it out.
		View row = goods.getAdapter().getView(0, null, goods);
		// The row joins goods_name and goods_number with ×; for example, 机油 and 1 give 机油×1.
		assertEquals("机油×1", ((TextView) row.findViewById(R.id.tv_order_detail_item_good_name)).getText().toString());

		View pay = screen.findViewById(R.id.tv_order_detail_info_pay_ok);
		assertEquals(View.VISIBLE, pay.getVisibility());
		pay.performClick();
		// No WeChat package is registered in this environment, so tapping pay ends in the
		// not-installed toast instead of a payment.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.order_detail_tel).performClick();
		// The order's tel field comes back as a tel: URI in the started intent's data.
		assertEquals("tel:010-1234", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	@Test
	public void showsAnInStoreOrderAndAddsServicesToItWhileUnpaid() throws Exception {
		placeOrder("13800008032", "a8-d2", "daodian", "0");
		Order_Detail_dian screen = open(Order_Detail_dian.class, "a8-d2", "0");
		StandIn.waitFor(() -> text(screen, R.id.tv_order_detail_num_dian).equals("订单标号: SN-a8-d2"));

		assertEquals("王师傅", text(screen, R.id.master_namezhi));
		assertEquals("13800008032", text(screen, R.id.tv_carowner_phonezhi));
		assertEquals("朝阳路1号", text(screen, R.id.tv_order_detail_consignee_addressinfo_dian));

		// On an unpaid in-store order, the add button opens WebViewActivity with the order id as
		// tempOrder_id and sets the static Order_Detail_dian.isAddInfo.
		screen.findViewById(R.id.iv_daodiao_btn_additional).performClick();
		Intent add = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.ralvelix.koo.ui.WebViewActivity", add.getComponent().getClassName());
		assertEquals("a8-d2", add.getStringExtra("tempOrder_id"));
		assertTrue(Order_Detail_dian.isAddInfo);
		// isAddInfo is static and outlives this test, so it is reset to keep later tests in the
		// same run from seeing it true.
		Order_Detail_dian.isAddInfo = false;
	}

	@Test
	public void aPaidOrderOffersNoPaymentAndAnUnknownOneIsReported() throws Exception {
		placeOrder("13800008033", "a8-d3", "daodian", "2");
		Order_Detail_dian paid = open(Order_Detail_dian.class, "a8-d3", "2");
		StandIn.waitFor(() -> text(paid, R.id.tv_order_detail_num_dian).equals("订单标号: SN-a8-d3"));
		// With pay_status and tempstate both 2, the in-store screen hides both the pay button and
		// the add button.
		assertEquals(View.GONE, paid.findViewById(R.id.tv_order_detail_info_pay_ok_dian).getVisibility());
		assertEquals(View.GONE, paid.findViewById(R.id.iv_daodiao_btn_additional).getVisibility());

		// a8-none is never stored, so the fetch fails. The returned activity is not kept; only the
		// toast it raises is checked.
		open(Order_Detail_Activity.class, "a8-none", "0");
		StandIn.waitFor(() -> "获取订单详情失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
