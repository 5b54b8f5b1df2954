/*
 * Checks four booking screens against the StandIn backend: appointment times, the service chooser,
 * the service grid and the repair plant list. The service chooser shows two maintenance packages
 * and an expandable list. Each test builds its activity with an empty intent and waits for a sign
 * that the data has loaded. It then reads views, or for the times screen its private json_time
 * field through ReflectionHelpers.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.RepairPlantModels;
import com.ralvelix.koo.bean.ServiceModle;
import com.ralvelix.koo.bean.Service_childModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** 预约时间, 选择服务 (and its grid), 修理厂. */
@RunWith(RobolectricTestRunner.class)
public class BookingPickersTest {

	@Test
	public void appointmentTimesAreLoadedForTheBrand() throws Exception {
		StandIn.up();
		YuYue_time activity = Robolectric.buildActivity(YuYue_time.class, new Intent()).setup().get();
		// The times screen offers no list to wait on, so its private json_time field is read by
		// reflection. It is null until the answer comes.
		StandIn.waitFor(() -> ReflectionHelpers.getField(activity, "json_time") != null);
		String json = ReflectionHelpers.getField(activity, "json_time");
		// Passing json as the message prints the whole answer if either slot is missing.
		assertTrue(json, json.contains("08:00-10:00") && json.contains("17:00-19:00"));
	}

	@Test
	public void selectServiceShowsSmallAndLargeMaintenanceAndOpensTheGrid() throws Exception {
		StandIn.up();
		SelectService activity = Robolectric.buildActivity(SelectService.class, new Intent()).setup().get();
		TextView small = activity.findViewById(R.id.tv_xiaobaoyang);
		// The small package text is awaited first; the large package is read only after it.
		StandIn.waitFor(() -> small.getText().toString().equals("更换机油机滤"));
		assertEquals("更换机油机滤空气滤空调滤", ((TextView) activity.findViewById(R.id.tv_dabaoyang)).getText().toString());
		// the other categories, each with its services
		ExpandableListAdapter services = ((ExpandableListView) activity.findViewById(R.id.expandableListView))
				.getExpandableListAdapter();
		assertEquals(2, services.getGroupCount());
		assertEquals("轮胎", ((ServiceModle) services.getGroup(1)).getFix_type_name());
		// getChild(0, 1) is the second service in the first group.
		assertEquals("更换刹车油", ((Service_childModle) services.getChild(0, 1)).getFix_name());
		activity.findViewById(R.id.rel_select).performClick();
		// Clicking rel_select opens the grid screen.
		assertEquals(GridListview.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gridPicksAndPutsBackServices() throws Exception {
		StandIn.up();
		GridListview activity = Robolectric.buildActivity(GridListview.class, new Intent()).setup().get();
		GridView grid = activity.findViewById(R.id.gridview);
		StandIn.waitFor(() -> grid.getAdapter() != null);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("更换前刹车片", grid.getAdapter().getItem(2));
		TextView count = activity.findViewById(R.id.tv_count);
		android.view.View brakes = grid.getAdapter().getView(2, null, grid);
		// The real row view is passed in, so the click marks that very view as selected, which
		// isSelected checks below.
		grid.performItemClick(brakes, 2, 2);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		assertEquals("已选2项", count.getText().toString());
		assertTrue(brakes.isSelected());
		// Clicking the same row again puts its service back, so the count drops from 2 to 1.
		grid.performItemClick(brakes, 2, 2);
		assertEquals("已选1项", count.getText().toString());
	}

	@Test
	public void repairPlantsAreListedUnderTheHeaderAndBackCloses() throws Exception {
		StandIn.up();
		XiuLiChang activity = Robolectric.buildActivity(XiuLiChang.class, new Intent()).setup().get();
		ListView list = activity.findViewById(R.id.repair_listview);
		StandIn.waitFor(() -> list.getAdapter() != null);
		// The three rows include the header at index 0, so the plants start at index 1.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("城东汽修厂", ((RepairPlantModels) list.getAdapter().getItem(1)).getRepairplant_name());
		assertEquals("城西区", ((RepairPlantModels) list.getAdapter().getItem(2)).getRegion_name());
		activity.findViewById(R.id.repair_back).performClick();
		// The back button finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
