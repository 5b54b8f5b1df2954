/*
 * Checks the coupon tab: its list of usable coupons, the caching of row images, and redeeming
 * codes. Each test seeds the backend and a logged-in user. showTab then captures every AsyncTask
 * the fragment starts in imageTasks instead of running it, so a test decides when they run.
 * Results are found under the packageUri cache, in files named by the MD5 of the image URL.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.backend.Backend;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabMyPacketFragmentTest {

	/** The image downloads the adapters start, held until a test runs them. */
	private final List<Runnable> imageTasks = new ArrayList<Runnable>();

	/**
	 * The tab in a resumed host that is never laid out: Robolectric's legacy graphics can't decode
	 * the file URIs the rows show once their images are cached, so no row may be drawn.
	 */
	private FragmentActivity showTab() {
		// This must be set before the fragment is added, so the tasks its adapters start land in
		// imageTasks instead of running.
		ShadowPausedAsyncTask.overrideExecutor(imageTasks::add);
		// Unlike setup, this chain never makes the activity visible, so no row is laid out or
		// drawn.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new TabMyPacketFragment()).commitNow();
		return activity;
	}

	private static ListAdapter packages(FragmentActivity activity) {
		return ((ListView) activity.findViewById(R.id.lv_package9)).getAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheUsersUsableCouponsWithTheirImages() throws Exception {
		Backend backend = StandIn.up();
		String userId = StandIn.loggedIn("13900001001").getString("user_id");
		backend.coupon.give(userId, "22", "");
		// Two coupons with type ids 22 and 23 are given. Setting is_shiyong to "2" on the second
		// keeps it out of the list, so only one coupon row shows.
		JSONObject used = backend.coupon.give(userId, "23", "");
		used.put("is_shiyong", "2");

		final FragmentActivity activity = showTab();
		StandIn.waitFor(() -> packages(activity) != null);
		ListView list = (ListView) activity.findViewById(R.id.lv_package9);
		// the footer row follows the one usable coupon
		assertEquals(2, packages(activity).getCount());
		// The loading view is hidden once the list has been filled.
		assertEquals(View.GONE, activity.findViewById(R.id.view_loading).getVisibility());
		View row = packages(activity).getView(0, null, list);
		assertEquals("新人洗车券", text(row, R.id.tv_name4));
		assertEquals("10", text(row, R.id.tv_name1));
		assertEquals("洗车专享", text(row, R.id.tv_name3));

		// the background and the icon come from GOODS_IMG into the package image cache
		for (Runnable task : imageTasks) {
			// Runs each held task on the test thread, so the downloads have finished before the
			// cache is read.
			task.run();
		}
		File cache = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.ralvelix.koo/cache/packageUri");
		for (String image : new String[] { "images/lott/bg_orange.png", "images/lott/icon_wash.png" }) {
			// The cache file name is the MD5 of GOODS_IMG plus the image path. Its bytes must
			// equal the file under stubs/data that is served for that path.
			File cached = new File(cache, MD5.getMD5(PublicUrlPath.GOODS_IMG + image));
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data", image)),
					Files.readAllBytes(cached.toPath()));
		}
	}

	@Test
	public void anImageThatFailsToDownloadIsNotKeptInTheCache() throws Exception {
		Backend backend = StandIn.up();
		String userId = StandIn.loggedIn("13900001003").getString("user_id");
		// The coupon's backimage names an image the backend has no file for, so its download
		// fails.
		backend.coupon.give(userId, "22", "").put("backimage", "images/lott/missing.png");
		final FragmentActivity activity = showTab();
		StandIn.waitFor(() -> packages(activity) != null);
		for (Runnable task : imageTasks) {
			task.run();
		}
		File cache = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.ralvelix.koo/cache/packageUri");
		assertFalse(new File(cache, MD5.getMD5(PublicUrlPath.GOODS_IMG + "images/lott/missing.png")).exists());
	}

	@Test
	public void redeemingACodeAddsItsCouponOnceAndRefusesBadCodes() throws Exception {
		StandIn.up();
		StandIn.loggedIn("13900001002");
		final FragmentActivity activity = showTab();
		StandIn.waitFor(() -> activity.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		EditText code = (EditText) activity.findViewById(R.id.code);
		View redeem = activity.findViewById(R.id.bt_login);

		// A blank code is refused on the spot with a toast, so no wait is needed, unlike the
		// server answers below.
		code.setText("  ");
		redeem.performClick();
		assertEquals("兑换码不正确,请重新输入", ShadowToast.getTextOfLatestToast());

		code.setText("NO-SUCH-CODE");
		redeem.performClick();
		// An unknown code is refused by the server, so the toast is awaited.
		StandIn.waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));

		code.setText("KOO2026WASH");
		redeem.performClick();
		// A good code reloads the list, and the test waits for that before checking the success
		// toast.
		StandIn.waitFor(() -> packages(activity) != null);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) activity.findViewById(R.id.lv_package9);
		assertEquals("新人洗车券", text(packages(activity).getView(0, null, list), R.id.tv_name4));

		// The same code, still in the field, is sent again and is refused as already used.
		redeem.performClick();
		StandIn.waitFor(() -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
	}
}
