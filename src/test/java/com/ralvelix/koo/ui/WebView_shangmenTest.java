/*
 * Builds the home-service booking screen WebView_shangmen and the technician screen
 * WebViewtechnicianActivity, and checks the URL each loads from the stored car and login state. It
 * then makes the page call payOrder and reads the BaoYangBean passed to the pay screen under
 * "holm". The helpers car, page and lastUrl come from WebViewActivityTest. Static flags in
 * CategoryFragment, Order_Detail_Shang and Order_Detail_dian pick which URL is built, so each test
 * sets them before building the activity.
 */
package com.ralvelix.koo.ui;

import static com.ralvelix.koo.ui.WebViewActivityTest.car;
import static com.ralvelix.koo.ui.WebViewActivityTest.lastUrl;
import static com.ralvelix.koo.ui.WebViewActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.util.PublicUrlPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 上门保养 and 车医师 (technician) bookings: their pages and the booking handed to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class WebView_shangmenTest {

	@Test
	public void homeBookingPageAndPayOrder() throws Exception {
		StandIn.up();
		CategoryFragment.isbaoyang = false;
		Order_Detail_Shang.isAddInfoShangMen = false;
		String userId = StandIn.loggedIn("13800000063").getString("user_id");
		// Three of the car arguments reappear in the URL: 2284 right after the base, n8 as appnid
		// and 6 as uc_rec_id.
		car("first_pref", "2284", "n8", "6");
		WebView_shangmen activity = Robolectric.buildActivity(WebView_shangmen.class, new Intent()).setup().get();
		assertEquals(PublicUrlPath.GOTO_DOOR_NOLOGIN + "2284&appnid=n8&uc_rec_id=6&appuid=" + userId
				+ "&apptype=android", lastUrl(activity, R.id.webview_content));

		// With isAddInfoShangMen true the screen loads the add-on URL built from the tempOrder_id
		// extra (90) instead of the car-based one.
		Order_Detail_Shang.isAddInfoShangMen = true;
		activity = Robolectric.buildActivity(WebView_shangmen.class, new Intent().putExtra("tempOrder_id", "90")).setup().get();
		assertEquals(PublicUrlPath.ADD_DOOR_NOLOGIN + "90&is_add_order=1&apptype=android", lastUrl(activity, R.id.webview_content));

		// payOrder takes one comma-separated string of thirteen fields; here the tenth and
		// eleventh, 建设路1号 and 张三, come back as the owner's address and name.
		page(activity, R.id.webview_content, "payOrder",
				"41,SN41,260,0,2026-12-21,10:00-12:00,城东汽修厂,李师傅,shangmen,建设路1号,张三,13800000063,0");
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaoYangFinishActivity9_Shangmen.class.getName(), pay.getComponent().getClassName());
		BaoYangBean booking = (BaoYangBean) pay.getSerializableExtra("holm");
		assertEquals("建设路1号", booking.getOwner_address());
		assertEquals("张三", booking.getOwner_name());
		// Handing the order to the pay screen also finishes the booking screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void technicianPageAndPayOrder() throws Exception {
		StandIn.up();
		CategoryFragment.isbaoyang = false;
		Order_Detail_dian.isAddInfo = false;
		// An empty last argument becomes uc_rec_id=0 in the URL, and with no login no appuid
		// parameter is added.
		car("no_login", "2284", "n9", "");
		WebViewtechnicianActivity activity = Robolectric.buildActivity(WebViewtechnicianActivity.class, new Intent()).setup().get();
		assertEquals(PublicUrlPath.technician_NOLOGIN + "2284&appnid=n9&uc_rec_id=0&apptype=android",
				lastUrl(activity, R.id.webview_content));
		assertEquals("1", page(activity, R.id.webview_content, "location_dian"));

		// This cardoctor booking leaves the address, name and phone fields empty and goes to
		// BaoYangFinishActivity9 rather than the _Shangmen variant; its second field, SN51,
		// becomes the bean's sn.
		page(activity, R.id.webview_content, "payOrder",
				"51,SN51,300,0,2026-12-22,13:00-15:00,城西快修店,赵师傅,cardoctor,,,,0");
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaoYangFinishActivity9.class.getName(), pay.getComponent().getClassName());
		assertEquals("SN51", ((BaoYangBean) pay.getSerializableExtra("holm")).getSn());
	}
}
