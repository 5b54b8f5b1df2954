/*
 * Starts SplashActivity from the package's launch intent and follows where it leads: the guide on
 * a first start, the main screen afterwards, and the update download when the backend reports a
 * newer version. The after() helper advances the main looper in three-second steps until the
 * splash has started something. The version field and the version-check route are changed inside
 * single tests and put back afterwards.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.backend.Backend;
import com.ralvelix.koo.service.UpdateService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Start: the launcher, the version check, the guide once, the update and push on/off. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Its common.version decides whether the splash offers an update.
	 */
	private final Backend backend = StandIn.up();

	@After
	public void restoreVersion() {
		// aNewerVersionIsDownloadedOnceTheUserAccepts raises the version to 2, and putting 1 back
		// keeps the update dialog out of the other tests.
		backend.common.version = 1;
	}

	private static SplashActivity launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ralvelix.koo");
		// This also checks that the manifest makes SplashActivity the launcher entry for the
		// package.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
	}

	private static Intent after(final SplashActivity splash) throws Exception {
		StandIn.waitFor(() -> {
			// Each poll moves the main looper's clock on by three seconds, so posts delayed by the
			// splash get to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		// peekNextStartedActivity left the intent queued during the wait, and
		// getNextStartedActivity now takes it.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideOnceThenTheMainScreen() throws Exception {
		SplashActivity splash = launch();
		Intent guide = after(splash);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		android.support.v4.view.ViewPager pager = guideActivity.findViewById(R.id.viewpager);
		// The guide has four pages, and the start button sits on the last one, index 3.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		pager.findViewById(R.id.iv_start_weibo).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());

		// A second launch goes straight to MainActivity, which shows the guide appears only on the
		// first start.
		assertEquals(MainActivity.class.getName(), after(launch()).getComponent().getClassName());
	}

	@Test
	public void withoutNetworkTheSplashSaysSoAndGoesOn() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the splash shows a toast and still moves on.
		shadowOf(manager).setActiveNetworkInfo(null);
		SplashActivity splash = launch();
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(GuideActivity.class.getName(), after(splash).getComponent().getClassName());
	}

	@Test
	public void aFailedVersionCheckStillOpensTheGuide() throws Exception {
		String check = "/api_v3/commapi/check_version_android.php";
		// route returns the handler it replaces. While a handler answering null is in place the
		// version check fails, and the finally block restores the old handler.
		Backend.Handler answer = backend.route(check, r -> null);
		try {
			assertEquals(GuideActivity.class.getName(), after(launch()).getComponent().getClassName());
		} finally {
			backend.route(check, answer);
		}
	}

	@Test
	public void backOnTheSplashOpensNothingAfterIt() throws Exception {
		SplashActivity splash = launch();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		// Ten rounds of real sleep, each followed by three seconds of looper time, give any
		// delayed start its chance before the test checks that none happened.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void aNewerVersionIsDownloadedOnceTheUserAccepts() throws Exception {
		backend.common.version = 2;
		SplashActivity splash = launch();
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting the dialog starts UpdateService, with the backend's download URL in the url
		// extra.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(splash).getNextStartedService();
		assertEquals(backend.common.downurl, update.getStringExtra("url"));

		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, update);
		// The service is run by hand from the captured intent. The wait ends once koo.apk in the
		// app's files directory holds the body served for version 2.
		service.create().startCommand(0, 1);
		File kept = new File(RuntimeEnvironment.getApplication().getFilesDir(), "koo.apk");
		StandIn.waitFor(() -> kept.exists()
				&& "koo release 2".equals(new String(Files.readAllBytes(kept.toPath()), "UTF-8")));
	}

	@Test
	public void pushFollowsTheSettingsSwitch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Each getBoolean default is the opposite of the expected value, so each assertion passes
		// only if the launch actually wrote the stopped flag.
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putString("swtich", "关闭").commit();
		launch();
		assertTrue(app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("stopped", false));
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putString("swtich", "开启").commit();
		launch();
		assertFalse(app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getBoolean("stopped", true));
	}
}
