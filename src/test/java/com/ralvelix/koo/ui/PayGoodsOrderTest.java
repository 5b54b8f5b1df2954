/*
 * Tests paying a just-placed goods or rescue order from November_Rescue_Success_Activity. placed
 * opens that screen with an intent carrying the order id, sn, amount, time and addresses. choose
 * taps tv_pay and then a pay option in the latest dialog. The Alipay test sets static flags for a
 * rescue and a successful payment, then follows the started AlipaySuccess screen. The WeChat test
 * first gets the not-installed toast, then registers com.tencent.mm and finishes through
 * WXPayEntryActivityTest.answer. reset clears the four flags after each test.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.wxapi.WXPayEntryActivity;
import com.ralvelix.koo.wxapi.WXPayEntryActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A goods or rescue order just placed, paid from November_Rescue_Success_Activity. */
@RunWith(RobolectricTestRunner.class)
public class PayGoodsOrderTest {

	@After
	public void reset() {
		PayTask.paid = false;
		November_Convenient_Service_Home_Activity.isServer2 = false;
		LocationOverlayDemo.isJiuYuan = false;
		November_Goods_Detail_Activity.isGoodsPay = false;
	}

	/**
	 * The order id is g- plus sn. Only the rescue test also stores that order in the Backend,
	 * which is what makes its pay lookup by sn work.
	 */
	private static November_Rescue_Success_Activity placed(String sn) {
		Intent intent = new Intent().putExtra("order_id", "g-" + sn).putExtra("order_sn", sn)
				.putExtra("order_amount", "80.00").putExtra("time", "2026-12-18")
				.putExtra("repairplant_address", "一号店").putExtra("address", "高速路口");
		return Robolectric.buildActivity(November_Rescue_Success_Activity.class, intent).setup().get();
	}

	/**
	 * The pay option is looked up in the latest dialog's window, not in the activity.
	 */
	private static void choose(Activity screen, int way) {
		screen.findViewById(R.id.tv_pay).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(way).performClick();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void rescuePaidWithAlipayShowsTheRescueReceipt() throws Exception {
		StandIn.up().orders.put("g-R7001", new JSONObject().put("order_id", "g-R7001")
				.put("order_sn", "R7001").put("kind", "rescue").put("pay_status", "0"));
		PayTask.paid = true;
		// With these two flags set, the receipt below labels the address 救援地址, and the end of the
		// test expects isJiuYuan to have been cleared.
		November_Convenient_Service_Home_Activity.isServer2 = true;
		LocationOverlayDemo.isJiuYuan = true;
		November_Rescue_Success_Activity screen = placed("R7001");
		// tv_shopname shows the address extra, not repairplant_address.
		assertEquals("高速路口", text(screen, R.id.tv_shopname));
		choose(screen, R.id.rl_zfb_pay_layout);
		// The result screen starts after the click returns, so the test polls before reading pay
		// state.
		StandIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals("1", StandIn.up().pay.bySn("R7001").getString("pay_status"));

		AlipaySuccess success = Robolectric.buildActivity(AlipaySuccess.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertEquals("救援地址", text(success, R.id.tv_diaoorshang));
		assertEquals("便民服务", text(success, R.id.tv_payfinish_kinds));
		assertEquals("R7001", text(success, R.id.tv_payfinish_ordernum));
		assertFalse(LocationOverlayDemo.isJiuYuan);
	}

	@Test
	public void goodsPaidWithWeChatNeedsWeChatThenShowsTheReceipt() {
		November_Rescue_Success_Activity screen = placed("G7001");
		choose(screen, R.id.rl_wx_pay_layout);
		// No WeChat package is registered yet, so the first choice ends in the not-installed
		// toast.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering a package under that name through the shadow PackageManager lets the second
		// choice go past the install check.
		shadowOf(screen.getPackageManager()).installPackage(wechat);
		choose(screen, R.id.rl_wx_pay_layout);
		// The second WeChat choice leaves the sn in the static
		// November_Rescue_Success_Activity.bean.
		assertEquals("G7001", November_Rescue_Success_Activity.bean.getGoodsSn());

		November_Goods_Detail_Activity.isGoodsPay = true;
		// isGoodsPay is set just before this call. The screen that answer(0) returns is asserted
		// to show the 便民服务 receipt and to have cleared the flag.
		WXPayEntryActivity paid = WXPayEntryActivityTest.answer(0);
		assertEquals("便民服务", text(paid, R.id.tv_payfinish_kinds));
		// The appointment line is the time extra followed by 13:00以后.
		assertEquals("2026-12-18 13:00以后", text(paid, R.id.tv_payfinish_appointmenttime));
		assertFalse(November_Goods_Detail_Activity.isGoodsPay);
	}
}
