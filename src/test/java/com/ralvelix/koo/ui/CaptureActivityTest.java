/*
 * Feeds a decoded code to the scanning screen by holding it in the camera manager, then checks how
 * the screen finishes. A non-empty code comes back as an OK result that carries the code under the
 * "result" extra. An empty code shows the failed-scan toast and leaves a cancelled result.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void aScannedCodeIsHandedBack() throws Exception {
		myPackageWebView.isWashCar = false;
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup().get();
		CameraManager.get().hold("wash:291");
		StandIn.waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The code comes back unchanged, prefix included, exactly as it was held in the camera
		// manager.
		assertEquals("wash:291", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void anEmptyCodeIsAFailedScan() throws Exception {
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, new Intent()).setup().get();
		CameraManager.get().hold("");
		StandIn.waitFor(() -> activity.isFinishing());
		assertEquals("扫描失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}
}
