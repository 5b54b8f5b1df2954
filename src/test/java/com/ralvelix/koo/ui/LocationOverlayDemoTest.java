/*
 * Drives LocationOverlayDemo, the rescue map screen opened with a category id, a title and an
 * order type. One test feeds a GPS fix through Robolectric's shadow LocationManager, waits until
 * the address line shows the coordinates, and checks that the rescue button starts
 * November_Rescue_Activity carrying that address and the opening extras. The other taps the button
 * before any fix arrives and expects a waiting toast instead. isJiuYuan is a static flag that the
 * button sets, so the first test clears it once it has read it.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationOverlayDemoTest {

	private LocationOverlayDemo open() {
		// The extras are the ones the screen reads for its title and passes on to the rescue
		// order; setup() runs create, start, resume and visible before returning.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationOverlayDemo.class);
		intent.putExtra("cat_id", "11");
		intent.putExtra("sname", "电瓶救援");
		intent.putExtra("order_type", "3");
		return Robolectric.buildActivity(LocationOverlayDemo.class, intent).setup().get();
	}

	/** The phone's location as its GPS gives it, the app allowed to read it. */
	static void phoneAt(double latitude, double longitude) {
		Application app = RuntimeEnvironment.getApplication();
		// Permission is granted before the fix is simulated, so the app is allowed to read it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// Without this the Location would carry time 0.
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	@Test
	public void locatesTheOwnerAndTakesTheAddressToTheRescueOrder() throws Exception {
		phoneAt(31.23, 121.47);
		LocationOverlayDemo activity = open();
		TextView address = (TextView) activity.findViewById(R.id.tv_address_info);
		assertEquals("电瓶救援", ((TextView) activity.findViewById(R.id.tv_map_title)).getText().toString());
		// The address line shows the fix with six decimals, "31.230000, 121.470000". The rescue
		// intent must carry this same string.
		StandIn.waitFor(() -> address.getText().toString().equals("31.230000, 121.470000"));
		activity.findViewById(R.id.iv_rescue_btn).performClick();
		assertTrue(LocationOverlayDemo.isJiuYuan);
		// The flag is static, so it is reset right after the check, before later tests run.
		LocationOverlayDemo.isJiuYuan = false;
		Intent rescue = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.ralvelix.koo.ui.November_Rescue_Activity", rescue.getComponent().getClassName());
		assertEquals("31.230000, 121.470000", rescue.getStringExtra("address"));
		assertEquals("11", rescue.getStringExtra("cat_id"));
		assertEquals("3", rescue.getStringExtra("order_type"));
	}

	@Test
	public void withoutALocationTheRescueWaits() {
		// phoneAt is not called here, so the screen never receives a fix.
		LocationOverlayDemo activity = open();
		activity.findViewById(R.id.iv_rescue_btn).performClick();
		assertEquals("正在定位, 请稍候", ShadowToast.getTextOfLatestToast());
		// With no fix the button only shows the toast and leaves the flag unset.
		assertFalse(LocationOverlayDemo.isJiuYuan);
	}
}
