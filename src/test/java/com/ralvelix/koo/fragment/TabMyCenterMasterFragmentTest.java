/*
 * Opens the technicians screen as an activity and waits for its list to show the two rows the
 * StandIn backend holds. It checks that the second tab button moves the pager to page 1. It then
 * checks that the back button both sets CategoryFragment.isbaoyang and finishes the activity.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabMyCenterMasterFragmentTest {

	@Test
	public void pagesBetweenTechniciansAndMineAndGoesBack() throws Exception {
		StandIn.up();
		TabMyCenterMasterFragment activity = Robolectric.buildActivity(TabMyCenterMasterFragment.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_master);
		// Only the adapter's arrival is awaited; the count of two comes from what StandIn.up
		// seeds.
		StandIn.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());

		activity.findViewById(R.id.rb_order_two_master).performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_order)).getCurrentItem());
		activity.findViewById(R.id.ll_center_back).performClick();
		assertTrue(CategoryFragment.isbaoyang);
		assertTrue(activity.isFinishing());
	}
}
