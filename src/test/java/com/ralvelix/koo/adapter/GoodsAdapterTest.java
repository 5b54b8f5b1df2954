/*
 * Checks that three goods adapters, GoodsAdapter, GoodsConfirmListAdapter and
 * GoodsConfirmShopAdapter, show the right image in a recycled row when an earlier download
 * finishes late. The test first routes a slow image path on the backend. reuseWhileLoading then
 * binds position 0 to a fresh row and at once rebinds that same row to position 1. URLS gives
 * position 0 the slow image and position 1 its own one. Each adapter gets its own cache
 * subdirectory, so files cached in one run cannot satisfy the checks of the next.
 */
package com.ralvelix.koo.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.GoodBean;
import com.ralvelix.koo.bean.GoodConfirmBean;
import com.ralvelix.koo.bean.GoodListBean;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicUrlPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** The goods lists that reuse their rows: a reused row shows the image of its own goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAdapterTest {

	private static final String SLOW = PublicUrlPath.YUMING + "/slow_goods.png";
	private static final String OWN = PublicUrlPath.YUMING + "/images/goods/302.png";
	private static final String[] URLS = { SLOW, OWN };

	/** Row 0's image comes late; by then its row shows row 1. */
	private static void reuseWhileLoading(BaseAdapter adapter, int imageId, File cache) throws Exception {
		GridView grid = new GridView(RuntimeEnvironment.getApplication());
		// A null convertView makes the adapter inflate a new row, and binding position 0 starts
		// the slow download of SLOW.
		View row = adapter.getView(0, null, grid);
		// Passing the same row back as convertView reuses it for position 1, whose image is OWN.
		adapter.getView(1, row, grid);
		ImageView image = row.findViewById(imageId);
		// The adapters are expected to name each cache file by the MD5 of its URL, so the test can
		// find the file for SLOW.
		File slow = new File(cache, MD5.getMD5(SLOW));
		// Waits until the late SLOW file has been written and the image shows something, so the
		// slow download has finished.
		StandIn.waitFor(() -> slow.exists() && image.getDrawable() != null);
		// The sleep lets any late result be posted, and idling the main looper runs it, so a wrong
		// image would have landed before the assertion.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// The ImageView's private mUri is read by reflection; it must still point at OWN's cache
		// file, not SLOW's.
		assertEquals(Uri.fromFile(new File(cache, MD5.getMD5(OWN))), ReflectionHelpers.getField(image, "mUri"));
	}

	private static GoodListBean good(String name) {
		GoodListBean bean = new GoodListBean();
		bean.setGoods_name(name);
		bean.setShop_price("10");
		bean.setGoods_num("1");
		return bean;
	}

	@Test
	public void aReusedRowShowsTheImageOfItsOwnGoods() throws Exception {
		// The one-second delay keeps SLOW in flight while the row is rebound to position 1.
		StandIn.up().route("/slow_goods.png", r -> {
			Thread.sleep(1000);
			return Files.readAllBytes(Paths.get("stubs/data/images/goods/301.png"));
		});
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// All three cache subdirectories are created before any adapter writes into them.
		for (String dir : new String[] { "a", "b", "c" }) {
			new File(cache, dir).mkdirs();
		}
		reuseWhileLoading(new GoodsAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(new GoodBean("机油", "1", "", ""), new GoodBean("轮胎", "2", "", "")), URLS,
				new File(cache, "a")), R.id.iv_good_icon, new File(cache, "a"));
		reuseWhileLoading(new GoodsConfirmListAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(good("机油"), good("轮胎")), URLS, new File(cache, "b"), true, 1),
				R.id.iv_good_icon, new File(cache, "b"));
		reuseWhileLoading(new GoodsConfirmShopAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(new GoodConfirmBean("1", "城东店", "东路1号", "a.png"),
						new GoodConfirmBean("2", "城西店", "西路2号", "b.png")), URLS, new File(cache, "c")),
				R.id.iv_good_confirm_icon, new File(cache, "c"));
	}
}
