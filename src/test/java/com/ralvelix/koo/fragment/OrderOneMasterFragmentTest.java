/*
 * Checks the technician list of OrderOneMasterFragment. The list first loads every technician
 * under the all-models label. Clicking the spinner TextView opens a popup grid of brands, and
 * picking one relabels the spinner and refilters the list. Clicking a row opens
 * MasterDetailActivity with the technician's id in the "cdid" extra.
 */
package com.ralvelix.koo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.MasterBean;
import com.ralvelix.koo.ui.MasterDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderOneMasterFragmentTest {

	@Test
	public void listsTechniciansByBrandAndOpensOnesDetail() throws Exception {
		StandIn.up();
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new OrderOneMasterFragment()).commitNow();
		final ListView list = (ListView) activity.findViewById(R.id.lv_master);
		StandIn.waitFor(() -> list.getAdapter() != null);
		// With no brand chosen, both technicians from the backend are listed.
		assertEquals(2, list.getAdapter().getCount());
		TextView spinner = (TextView) activity.findViewById(R.id.spinner);
		assertEquals("全部车型", spinner.getText().toString());

		spinner.performClick();
		// The popup is taken from the application's shadow because it is not part of the
		// activity's view tree.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridview);
		// Picking grid position 2 changes the label at once, but the list only changes after the
		// backend replies, hence the wait.
		grid.performItemClick(null, 2, 2);
		assertEquals("丰田", spinner.getText().toString());
		StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("李卫东", ((MasterBean) list.getAdapter().getItem(0)).getCardoctor_name());

		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MasterDetailActivity.class.getName(), intent.getComponent().getClassName());
		// "102" is the id of the only technician left after filtering.
		assertEquals("102", intent.getStringExtra("cdid"));
	}
}
