/*
 * Checks how WXPayEntryActivity handles a WeChat Pay answer, sent in as intent extras, for each
 * errCode: -1 shows a failure toast, -2 closes the screen, and 0 shows the paid view. The screen's
 * branch also depends on static flags held by WebViewActivity, WXPayEntryActivity and
 * CategoryFragment, so each test sets the flags first and reset() clears them afterwards.
 */
package com.ralvelix.koo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.helper.FragmentTemp;
import com.ralvelix.koo.ui.MainActivity;
import com.ralvelix.koo.ui.Order_Detail_dian;
import com.ralvelix.koo.ui.PayBookingTest;
import com.ralvelix.koo.ui.WebViewActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat Pay's answer (the device has no WeChat: the test hands the answer over as WeChat would). */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	/**
	 * The flags are static and outlive each test in the same JVM, so a flag left true here would
	 * send the next test's answer down another branch.
	 */
	@After
	public void reset() {
		WebViewActivity.isBaoYangWanGongJMDYes = false;
		WebViewActivity.isBaoYangJMDNo = false;
		WXPayEntryActivity.isOrderSelect = false;
		CategoryFragment.isbaoyang = false;
	}

	/** WeChat starting the app's pay result screen with its answer. */
	public static WXPayEntryActivity answer(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		// setup() takes the activity through create, start and resume, so the answer has already
		// been handled when the activity is returned.
		return Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(extras))
				.setup().get();
	}

	@Test
	public void bookingFailureCancelAndSuccessEachTakeTheirBranch() throws Exception {
		WebViewActivity.isBaoYangWanGongJMDYes = true;
		WebViewActivity.holm = PayBookingTest.booking("W7001", "daodian");

		answer(-1);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// A cancel (-2) closes the pay result screen.
		assertTrue(answer(-2).isFinishing());

		WXPayEntryActivity paid = answer(0);
		assertEquals("已付款", ((TextView) paid.findViewById(R.id.tv_payfinish_paystatus)).getText().toString());
		assertEquals("W7001", ((TextView) paid.findViewById(R.id.tv_payfinish_ordernum)).getText().toString());
		// A successful payment clears the booking flag, so a later answer no longer takes the
		// booking branch.
		assertEquals(false, WebViewActivity.isBaoYangWanGongJMDYes);
		paid.findViewById(R.id.iv_payfinish_detail).performClick();
		Intent detail = shadowOf(paid).getNextStartedActivity();
		assertEquals(Order_Detail_dian.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the booking's id with a "b-" prefix, not the bare order
		// number shown on the paid screen.
		assertEquals("b-W7001", detail.getStringExtra("order_id"));
	}

	@Test
	public void cancelledBookingReturnsToTheMainScreenWithTheFlagsItReads() {
		// The cancel branch reaches the main screen through
		// FragmentTemp.fragmentActivityTempObject, so the test supplies a FragmentActivity whose
		// content is a view with the id main_relat_fragmen_content.
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout content = new FrameLayout(main);
		content.setId(R.id.main_relat_fragmen_content);
		main.setContentView(content);
		FragmentTemp.fragmentActivityTempObject = main;
		WebViewActivity.isBaoYangJMDNo = true;

		WXPayEntryActivity screen = answer(-2);
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(WXPayEntryActivity.isOrderSelect);
		assertTrue(CategoryFragment.isbaoyang);
		assertTrue(screen.isFinishing());
	}
}
