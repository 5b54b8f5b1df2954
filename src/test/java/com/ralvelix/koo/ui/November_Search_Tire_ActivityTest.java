/*
 * Checks that the tyre search screen turns its picker wheels into a size query. The test logs in
 * and opens the convenience-services page from MainActivity through FromTheHomePageTest.open. It
 * taps the first tyre tile and builds November_Search_Tire_Activity from the intent that tap
 * started. Once the wheel panel is visible, one drag on the first wheel and a tap on search must
 * start Activity_November_JiYou with the composed size and a cat_id.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class November_Search_Tire_ActivityTest {

	/** From the home page's 便民服务, 轮胎: the width wheel moved one row down, the others left as shown. */
	@Test
	public void searchesTheSizeTheWheelsShow() throws Exception {
		StandIn.loggedIn("13800005701");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		November_Convenient_Service_Home_Activity services = FromTheHomePageTest.open(main,
				R.id.iv_bianmin_anchor, November_Convenient_Service_Home_Activity.class);
		GridView tyres = services.findViewById(R.id.mgv_tire);
		// A click before the adapter is set would find no item, so the test polls until the grid
		// has one.
		StandIn.waitFor(() -> tyres.getAdapter() != null);
		// performItemClick with a null view and position 0 fires the grid's item listener as a tap
		// on the first tile.
		tyres.performItemClick(null, 0, 0);
		November_Search_Tire_Activity search = Robolectric.buildActivity(November_Search_Tire_Activity.class,
				shadowOf(services).getNextStartedActivity()).setup().get();
		StandIn.waitFor(() -> search.findViewById(R.id.ll_pv).getVisibility() == View.VISIBLE);

		View width = search.findViewById(R.id.pv_one);
		// The drag distance is 40 dp turned into pixels by the screen density; for example,
		// density 1.0 gives 40 px and density 2.0 gives 80 px.
		float row = 40 * width.getResources().getDisplayMetrics().density;
		// The down, move and up events share x = 10 and differ only in y, by one row. The wheel
		// therefore gets a purely vertical drag that ends one row lower. Event times 0, 10 and 20
		// keep the events in order.
		width.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		width.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 + row, 0));
		width.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100 + row, 0));
		search.findViewById(R.id.iv_search_tires).performClick();
		// No wait precedes this read, so the search start is expected to happen within the click
		// itself.
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(Activity_November_JiYou.class.getName(), list.getComponent().getClassName());
		assertEquals("195/55R16", list.getStringExtra("conditionMode"));
		assertEquals("1981", list.getStringExtra("cat_id"));
	}
}
