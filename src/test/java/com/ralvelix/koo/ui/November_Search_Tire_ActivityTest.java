package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class November_Search_Tire_ActivityTest {

	@Test
	public void searchesTyresOfTheWheelsSizeMiddleSizesWhenUntouched() throws Exception {
		StandIn.loggedIn("13800005701");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), November_Search_Tire_Activity.class);
		intent.putExtra("cat_id", "1981");
		intent.putExtra("sname", "轮胎");
		intent.putExtra("order_type", "1");
		November_Search_Tire_Activity search = Robolectric.buildActivity(November_Search_Tire_Activity.class, intent)
				.setup().get();
		StandIn.waitFor(() -> search.findViewById(R.id.ll_pv).getVisibility() == View.VISIBLE);
		search.findViewById(R.id.iv_search_tires).performClick();
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(Activity_November_JiYou.class.getName(), list.getComponent().getClassName());
		assertEquals("205/55R16", list.getStringExtra("conditionMode"));
		assertEquals("1981", list.getStringExtra("cat_id"));
	}
}
