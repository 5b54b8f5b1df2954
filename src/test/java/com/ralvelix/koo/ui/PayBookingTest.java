/*
 * Tests paying a finished booking from its finish screen. booking stores an unpaid order in the
 * Backend under b- plus the sn, and builds a matching BaoYangBean. open passes that bean as the
 * holm extra. choose taps a pay button and then a pay option in the latest dialog. Static flags
 * set each screen's mode and the payment result: PayTask.paid decides whether the Alipay call
 * succeeds, and the WebView flags decide which finish view shows. Payment state is checked through
 * the Backend's pay lookup by sn.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.BaoYangBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A finished booking (in store, at home) paid with Alipay from its finish screen. */
@RunWith(RobolectricTestRunner.class)
public class PayBookingTest {

	/**
	 * The three flags cleared here are static and set by the tests, so without this reset a later
	 * test would start in the previous test's mode.
	 */
	@After
	public void reset() {
		PayTask.paid = false;
		WebViewActivity.isBaoYangWanGongJMDYes = false;
		WebView_shangmen.shangmenBaoYang_wangong = false;
	}

	/** A booking as the booking page hands it over (payOrder), and its order on the stand-in. */
	public static BaoYangBean booking(String sn, String type) throws Exception {
		// The order key is b- plus sn, the same value as the bean's id below, so the Backend order
		// and the screen refer to one booking.
		StandIn.up().orders.put("b-" + sn, new JSONObject().put("order_id", "b-" + sn)
				.put("order_sn", sn).put("kind", type).put("pay_status", "0"));
		BaoYangBean bean = new BaoYangBean();
		bean.setId("b-" + sn);
		bean.setSn(sn);
		bean.setMoney("120.00");
		bean.setPay_type("0");
		bean.setDate("2026-12-18");
		bean.setDate_info("09:00-10:00");
		bean.setShopName("一号店");
		bean.setMasterName("王师傅");
		bean.setBaoyang_type(type);
		bean.setIsJMD("1");
		bean.setZhuiJiaInfo("");
		bean.setOwner_address("幸福路1号");
		bean.setOwner_name("张三");
		bean.setPhone("13800000000");
		return bean;
	}

	/**
	 * The screen receives the booking only through the holm extra; no order_id extra is passed.
	 */
	private static <T extends Activity> T open(Class<T> screen, BaoYangBean bean) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("holm", bean)).setup().get();
	}

	/**
	 * way is looked up in the dialog's window, where the pay options are, not in the activity.
	 */
	private static void choose(Activity screen, int payButton, int way) {
		screen.findViewById(payButton).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getWindow().findViewById(way).performClick();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void inStoreBookingLeftUnpaidSaysSoAndStaysPayable() throws Exception {
		// With isBaoYangWanGongJMDYes set, the finish screen shows the in-store success text
		// checked below.
		WebViewActivity.isBaoYangWanGongJMDYes = true;
		BaoYangFinishActivity9 screen = open(BaoYangFinishActivity9.class, booking("B7001", "daodian"));
		assertEquals("到店预约成功！", text(screen, R.id.tv_appointment_content));
		choose(screen, R.id.tv_topay, R.id.rl_zfb_pay_layout);
		// PayTask.paid is still false here, so the Alipay call fails and the screen toasts 支付失败.
		StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("未付款", text(screen, R.id.tv_toshoppaystatus));
		// A failed payment starts no activity, and the Backend order keeps pay_status 0.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals("0", StandIn.up().pay.bySn("B7001").getString("pay_status"));
	}

	@Test
	public void aBookingFinishedAtAnotherShopShowsItsOrder() throws Exception {
		// Here the flags on WebViewtechnicianActivity are used instead, and the last assertion
		// expects the screen to clear isBaoYangWanGongJMDNo.
		WebViewtechnicianActivity.isBaoYangWanGongJMDYes = false;
		WebViewtechnicianActivity.isBaoYangWanGongJMDNo = true;
		BaoYangFinishActivity9 screen = open(BaoYangFinishActivity9.class, booking("B7003", "daodian"));
		// Each value is shown after its label; for example, sn B7003 becomes 订单号: B7003.
		assertEquals("订单号: B7003", text(screen, R.id.baoyang_finish_sn));
		assertEquals("保养店铺: 一号店", text(screen, R.id.baoyang_finish_address));
		assertFalse(WebViewtechnicianActivity.isBaoYangWanGongJMDNo);
	}

	@Test
	public void atHomeBookingPaidShowsAlipaySuccessAndTheOrderIsPaid() throws Exception {
		PayTask.paid = true;
		WebView_shangmen.shangmenBaoYang_wangong = true;
		BaoYangFinishActivity9_Shangmen screen = open(BaoYangFinishActivity9_Shangmen.class,
				booking("B7002", "shangmen"));
		// The owner line joins the owner name and the phone with one space.
		assertEquals("张三 13800000000", text(screen, R.id.owner_phone));
		choose(screen, R.id.tv_topay_shangmen, R.id.rl_zfb_pay_layout);
		// The success screen is started after the click returns, so the test polls for it before
		// taking the intent.
		StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AlipaySuccess.class.getName(), next.getComponent().getClassName());
		// pay_status 1 on the Backend order shows the payment was reported back, not only
		// displayed.
		assertEquals("1", StandIn.up().pay.bySn("B7002").getString("pay_status"));

		// AlipaySuccess is built from the exact intent the finish screen sent, so its fields show
		// what was handed over.
		AlipaySuccess success = Robolectric.buildActivity(AlipaySuccess.class, next).setup().get();
		assertEquals("已付款", text(success, R.id.tv_payfinish_paystatus));
		assertEquals("上门保养", text(success, R.id.tv_payfinish_kinds));
		assertEquals("幸福路1号", text(success, R.id.owner_address));
		assertEquals("B7002", text(success, R.id.tv_payfinish_ordernum));
		// Share after paying: the share entry opens the activity page.
		success.findViewById(R.id.tv_toshare).performClick();
		assertEquals(WebView_huodong.class.getName(),
				shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}
}
