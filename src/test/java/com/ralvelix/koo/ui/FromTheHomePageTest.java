package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.camera.CameraManager;
import com.ralvelix.koo.fragment.OrderTwoFragment;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs as a user does them: from the main screen's home page to the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class FromTheHomePageTest {

	/** The screen that the home page's entry opens, started as the app starts it. */
	static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
		from.findViewById(entry).performClick();
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aBookingPageOpenedAgainLoadsItsPage() throws Exception {
		StandIn.loggedIn("13800001501");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		WebViewActivity store = open(main, R.id.layouttoshop, WebViewActivity.class);
		Bridge.call(store.findViewById(R.id.webview_content), "tel_mobile", "4001234567");
		store.finish();

		store = open(main, R.id.layouttoshop, WebViewActivity.class);
		WebView page = store.findViewById(R.id.webview_content);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(PublicUrlPath.GOTO_STORE_NOLOGIN));
	}

	@Test
	public void aScannedStoreGetsAOneCentWashOrder() throws Exception {
		String userId = StandIn.loggedIn("13800001502").getString("user_id");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		myPackageWebView wash = open(main, R.id.layouttowashcar, myPackageWebView.class);
		Bridge.call(wash.findViewById(R.id.webView_package), "scanner");
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
				shadowOf(wash).getNextStartedActivity()).setup().get();
		CameraManager.get().hold("291");
		StandIn.waitFor(() -> scanner.isFinishing());

		assertEquals("0.01", myPackageWebView.olm.getMoney());
		assertEquals("城东汽修厂", myPackageWebView.olm.getShopName());
		JSONObject order = StandIn.up().pay.bySn(myPackageWebView.olm.getSn());
		assertEquals(userId, order.getString("user_id"));

		OrderTwoFragment washOrders = new OrderTwoFragment();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, washOrders).commitNow();
		ListView list = washOrders.getView().findViewById(R.id.lv_order_clean);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
	}
}
