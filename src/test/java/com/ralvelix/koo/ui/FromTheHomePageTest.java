/*
 * Drives whole jobs from the main screen's home page. Each entry is clicked, and the screen it
 * starts is built from the intent that was started, so the screen receives exactly what the app
 * sent. Pages inside those screens are driven through Bridge.call on the "myObject" interface, and
 * any further screens they start are built the same way. The last test installs a geocoder shadow
 * and places the phone, so the home page can find the city that later screens read.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Jobs as a user does them: from the main screen's home page to the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class FromTheHomePageTest {

	/** The screen that the home page's entry opens, started as the app starts it. */
	static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
		// The click only records the start intent; the next line takes that intent and runs the
		// target activity through its full setup.
		from.findViewById(entry).performClick();
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aBookingPageOpenedAgainLoadsItsPage() throws Exception {
		StandIn.loggedIn("13800001501");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		WebViewActivity store = open(main, R.id.layouttoshop, WebViewActivity.class);
		// The first visit uses the page's phone call method and is then closed; the second visit
		// must still load the booking page's address.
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
		// Built from the intent that the wash screen started through its scanner bridge method, so
		// the scanner runs as that screen asked.
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
				shadowOf(wash).getNextStartedActivity()).setup().get();
		// Holding the code in the camera manager makes the scanner finish with it as though the
		// camera had decoded it.
		CameraManager.get().hold("291");
		StandIn.waitFor(() -> scanner.isFinishing());

		// The order is read from myPackageWebView's static olm field after the scan: a one-cent
		// amount, the shop for the scanned code, and a serial number that the payment data holds
		// for this user.
		assertEquals("0.01", myPackageWebView.olm.getMoney());
		assertEquals("城东汽修厂", myPackageWebView.olm.getShopName());
		JSONObject order = StandIn.up().pay.bySn(myPackageWebView.olm.getSn());
		assertEquals(userId, order.getString("user_id"));

		// The wash order list is a fragment, so it is hosted in a bare FragmentActivity and
		// committed at once, which gives it a view before the list is read.
		OrderTwoFragment washOrders = new OrderTwoFragment();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, washOrders).commitNow();
		ListView list = washOrders.getView().findViewById(R.id.lv_order_clean);
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void theTechnicianOfABookingPageShowsTheirPhoto() throws Exception {
		// StandIn.up() is called with no login, so this job runs without a logged-in user.
		StandIn.up();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		WebViewActivity store = open(main, R.id.layouttoshop, WebViewActivity.class);
		Bridge.call(store.findViewById(R.id.webview_content), "showCarDoctor", "101");
		// The detail screen does not start at once, so the test waits until an activity start is
		// queued.
		StandIn.waitFor(() -> shadowOf(store).peekNextStartedActivity() != null);
		MasterDetailActivity detail = Robolectric.buildActivity(MasterDetailActivity.class,
				shadowOf(store).getNextStartedActivity()).setup().get();
		View photo = detail.findViewById(R.id.iv_head_detail);
		StandIn.waitFor(() -> photo.getTag() != null);
		// The photo's tag holds the image address, built from the image base and the technician id
		// passed to the bridge.
		assertEquals(PublicUrlPath.ORDERCENTER_IMG + "images/cardoctor/101.png", photo.getTag());
	}

	@Test
	public void weChatPayOfABookingWithoutWeChatSaysSo() throws Exception {
		StandIn.up();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		WebViewActivity store = open(main, R.id.layouttoshop, WebViewActivity.class);
		// The page passes the whole order as one comma-separated string, with its empty fields
		// kept in place.
		Bridge.call(store.findViewById(R.id.webview_content), "payOrder",
				"41,SN41,198,0,2026-12-20,08:00-10:00,城东汽修厂,王师傅,daodian,,,,0");
		BaoYangFinishActivity9 pay = Robolectric.buildActivity(BaoYangFinishActivity9.class,
				shadowOf(store).getNextStartedActivity()).setup().get();
		// With no WeChat app on the device, choosing WeChat pay in the payment dialog is expected
		// to show the not-installed toast.
		pay.findViewById(R.id.tv_topay).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.rl_wx_pay_layout).performClick();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theAppMayMakeTheCallsAndScansItsPagesAskFor() throws Exception {
		// No login is needed here. The call bridge method must fire an ACTION_CALL intent, and the
		// manifest must ask for the call and camera permissions these pages use.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		WebViewActivity store = open(main, R.id.layouttoshop, WebViewActivity.class);
		Bridge.call(store.findViewById(R.id.webview_content), "mobile");
		assertEquals(Intent.ACTION_CALL, shadowOf(store).getNextStartedActivity().getAction());
		List<String> asked = Arrays.asList(main.getPackageManager().getPackageInfo(main.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		assertTrue(asked.contains(Manifest.permission.CALL_PHONE));
		assertTrue(asked.contains(Manifest.permission.CAMERA));
	}

	/** The phone's city as its geocoder service would find it for the test's location. */
	@Implements(Geocoder.class)
	public static class TianjinGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			if (Math.abs(latitude - 39.13) < 0.5 && Math.abs(longitude - 117.2) < 0.5) {
				address.setLocality("天津市");
			}
			return Arrays.asList(address);
		}
	}

	@Test
	@Config(shadows = TianjinGeocoder.class)
	public void theHomePageLocatesThePhoneForTheScreensThatAskWhereItIs() throws Exception {
		// This point lies inside the shadow's half-degree box, so the geocoder answers with the
		// city.
		LocationOverlayDemoTest.phoneAt(39.13, 117.2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		TextView city = main.findViewById(R.id.tv_location_city);
		StandIn.waitFor(() -> city.getText().toString().equals("天津市"));
		WebViewActivity store = open(main, R.id.layouttoshop, WebViewActivity.class);
		// The store page receives the location as "0,longitude,latitude", with longitude before
		// latitude.
		assertEquals("0,117.2,39.13", WebViewActivityTest.page(store, R.id.webview_content, "location_dian"));
		ChooseCityActivity cities = open(main, R.id.tv_location_city, ChooseCityActivity.class);
		GridView located = cities.findViewById(R.id.tv_location_city_content);
		assertEquals("天津", located.getAdapter().getItem(0));
	}
}
