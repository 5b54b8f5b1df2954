/*
 * Checks the goods list screen for oil and for tyres. open starts the screen with the extras it
 * reads, names reads the grid back as a string of goods ids, and choose clicks a row of the latest
 * popup. The oil test walks the sort popup, then the brand popup, then a grid click to the detail
 * screen. The tyre test only checks the size filter.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.GoodListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Activity_November_JiYouTest {

	private static Activity_November_JiYou open(String conditionMode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_November_JiYou.class);
		// A null conditionMode opens oil, category 1991. Any size opens tyres, category 1981,
		// filtered by that size.
		intent.putExtra("cat_id", conditionMode == null ? "1991" : "1981");
		intent.putExtra("sname", conditionMode == null ? "机油" : "轮胎");
		intent.putExtra("order_type", "1");
		intent.putExtra("conditionMode", conditionMode);
		return Robolectric.buildActivity(Activity_November_JiYou.class, intent).setup().get();
	}

	/**
	 * Joins goods ids, each followed by a comma, as in 302,301,303, so the grid's order can be
	 * compared as one string.
	 */
	private static String names(GridView grid) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.append(((GoodListBean) grid.getAdapter().getItem(i)).getGoods_id()).append(",");
		}
		return names.toString();
	}

	private static void choose(int row) {
		// Takes the latest popup the application shows, so it must follow the click that opens the
		// wanted popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.mlv_good_name);
		rows.performItemClick(null, row, row);
	}

	@Test
	public void listsOilByBestSellerThenByBrandAndByPrice() throws Exception {
		StandIn.loggedIn("13800005601");
		Activity_November_JiYou list = open(null);
		GridView grid = (GridView) list.findViewById(R.id.mgv_goods_view);
		StandIn.waitFor(() -> grid.getAdapter() != null);
		assertEquals("机油", ((TextView) list.findViewById(R.id.tv_goods_title)).getText().toString());
		// The first load lists 302, 301 and 303 in that order.
		assertEquals("302,301,303,", names(grid));

		list.findViewById(R.id.ll_sort).performClick();
		// Row 2 of the sort popup is price from low to high, which turns the grid into
		// 303,302,301.
		choose(2);
		StandIn.waitFor(() -> "303,302,301,".equals(names(grid)));
		assertEquals("价格从低到高", ((TextView) list.findViewById(R.id.tv_sort)).getText().toString());

		list.findViewById(R.id.ll_brands).performClick();
		choose(0);
		TextView brand = (TextView) list.findViewById(R.id.tv_brands);
		// Choosing the first brand leaves a single item, and its brand must match the label the
		// screen now shows.
		StandIn.waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(brand.getText().toString(), ((GoodListBean) grid.getAdapter().getItem(0)).getBrand_name());

		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(November_Goods_Detail_Activity.class.getName(), detail.getComponent().getClassName());
		// The goods id travels to the detail screen as the goods_id extra.
		assertEquals(((GoodListBean) grid.getAdapter().getItem(0)).getGoods_id(), detail.getStringExtra("goods_id"));
	}

	@Test
	public void tyresOfTheSearchedSizeOnly() throws Exception {
		StandIn.loggedIn("13800005602");
		Activity_November_JiYou list = open("195/65R15");
		GridView grid = (GridView) list.findViewById(R.id.mgv_goods_view);
		StandIn.waitFor(() -> grid.getAdapter() != null);
		assertEquals("402,", names(grid));
	}
}
