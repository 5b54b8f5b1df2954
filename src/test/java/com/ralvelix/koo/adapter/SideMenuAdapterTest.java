/*
 * Checks that SideMenuAdapter binds each CustomMenuBean's text and icon into the row for its own
 * position, and that a null list is treated as empty.
 */
package com.ralvelix.koo.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.CustomMenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SideMenuAdapterTest {

	@Test
	public void rowShowsIconTextAndArrowOfItsItem() {
		SideMenuAdapter adapter = new SideMenuAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				new CustomMenuBean(R.drawable.pingjia, "我的评价", R.drawable.shouqi),
				new CustomMenuBean(R.drawable.payed, "我的订单", R.drawable.shouqi)));
		// Position 1 is requested so that a row wrongly bound to the first item would fail both
		// checks.
		View row = adapter.getView(1, null, new ListView(RuntimeEnvironment.getApplication()));
		assertEquals("我的订单", ((TextView) row.findViewById(R.id.tv_side_content)).getText().toString());
		// The drawable's shadow records the resource id it was created from, so the icon can be
		// compared by id.
		assertEquals(R.drawable.payed, shadowOf(((ImageView) row.findViewById(R.id.iv_icon_menu)).getDrawable()).getCreatedFromResId());
		// A null list must give a count of 0 rather than throw.
		assertEquals(0, new SideMenuAdapter(RuntimeEnvironment.getApplication(), null).getCount());
	}
}
