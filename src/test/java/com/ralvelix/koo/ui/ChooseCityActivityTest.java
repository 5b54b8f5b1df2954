/*
 * Feeds the located city to the city picker through the "city" key of the "test" preferences. An
 * open located city is shown in its short form, and picking it closes the screen. An empty
 * location shows the locate-failed hint. Picking a city not yet open, from either grid, brings a
 * toast that switches to the open city and closes the screen.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvelix.koo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

	/**
	 * commit writes synchronously, so the value is in place when the next activity is built and
	 * reads it.
	 */
	private static void city(String city) {
		RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit()
				.putString("city", city).commit();
	}

	@Test
	public void theLocatedOpenCityIsChosenAndTheScreenCloses() {
		city("天津市");
		ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		GridView located = activity.findViewById(R.id.tv_location_city_content);
		assertEquals("天津", located.getAdapter().getItem(0));
		located.performItemClick(null, 0, 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aCityNotYetOpenIsRefusedAndAMissingLocationIsTold() {
		city("");
		ChooseCityActivity activity = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		assertEquals("定位失败,请重新定位!", ((TextView) activity.findViewById(R.id.tv_location_hint)).getText().toString());
		GridView willOpen = activity.findViewById(R.id.gv_willopen_city_content);
		willOpen.performItemClick(null, 0, 0);
		assertEquals("北京暂未开通优途服务\n系统帮您自动切换到天津", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// The same refusal applies when the located city itself is one that is not yet open.
		city("北京市");
		ChooseCityActivity again = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		GridView located = again.findViewById(R.id.tv_location_city_content);
		located.performItemClick(null, 0, 0);
		assertEquals("北京暂未开通优途服务\n系统帮您自动切换到天津", ShadowToast.getTextOfLatestToast());
	}
}
