/*
 * Checks AlipayTools, which starts paying as soon as it is constructed. booking seeds an unpaid
 * daodian order and returns the bean for it. The static PayTask.paid decides whether the pay step
 * reports success. After a failure the order keeps pay_status "0" and no activity is started.
 * After success AlipaySuccess is started with the payment bean, and the server marks the order
 * paid.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.AlipayModle;
import com.ralvelix.koo.bean.BaoYangBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlipayToolsTest {

	@After
	public void unpaid() {
		// PayTask.paid is static and outlives a test, so it is reset after each one to keep a paid
		// run from reaching the next.
		PayTask.paid = false;
	}

	private static BaoYangBean booking(String sn) throws Exception {
		// The order id is a7- plus the sn, as is the bean's id below, so the server order and the
		// bean refer to the same order.
		StandIn.up().orders.put("a7-" + sn, new JSONObject().put("order_id", "a7-" + sn)
				.put("order_sn", sn).put("kind", "daodian").put("pay_status", "0"));
		BaoYangBean bean = new BaoYangBean();
		bean.setId("a7-" + sn);
		bean.setSn(sn);
		bean.setMoney("99.00");
		bean.setPay_type("0");
		bean.setBaoyang_type("daodian");
		bean.setShopName("一号店");
		bean.setDate("2026-12-18");
		bean.setDate_info("09:00-10:00");
		bean.setMasterName("王师傅");
		return bean;
	}

	@Test
	public void unpaidAnswerSaysFailedAndLeavesTheOrderUnpaid() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Only the constructor is called; the payment runs from there.
		new AlipayTools(activity, booking("A7001"));
		StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", StandIn.up().pay.bySn("A7001").getString("pay_status"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void paidOrderOpensAlipaySuccessAndIsPaidOnTheServer() throws Exception {
		PayTask.paid = true;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new AlipayTools(activity, booking("A7002"));
		// peek leaves the intent in place, so the next line can still take it.
		StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.ralvelix.koo.ui.AlipaySuccess", next.getComponent().getClassName());
		AlipayModle paid = (AlipayModle) next.getSerializableExtra("alipaybean");
		assertEquals("A7002", paid.getSn());
		assertEquals("daodian", paid.getBaoyang_type());
		assertEquals("1", StandIn.up().pay.bySn("A7002").getString("pay_status"));
	}
}
