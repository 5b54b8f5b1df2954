/*
 * Walks the four screens that choose a car for a logged-in user: brand, series, displacement and
 * year. Each screen is built from the intent the one before recorded. The last step writes the
 * choice to the "test" preferences and opens MyCar_Add. A second test starts the year screen with
 * a displacement that has no years and expects a toast.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.CarModels;
import com.ralvelix.koo.util.PublicMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCarOneActivityTest {

	private static ListView loaded(android.app.Activity activity, int listId) throws Exception {
		ListView list = activity.findViewById(listId);
		StandIn.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void brandSeriesDisplacementAndYearAreChosenForTheCarToAdd() throws Exception {
		StandIn.loggedIn("13800000401");
		// PublicMethods.EDIT is a static flag, and it is set false before the first screen starts.
		PublicMethods.EDIT = false;
		AddCarOneActivity one = Robolectric.buildActivity(AddCarOneActivity.class).setup().get();
		ListView brands = loaded(one, R.id.addmodle_lv_show);
		// Letter headings are rows of their own, so 奥迪 sits at index 1 and 宝马 at index 3.
		String[] rows = { "A", "奥迪", "B", "宝马", "本田", "D", "大众" };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], ((CarModels) brands.getAdapter().getItem(i)).getCarName());
		}
		MyCars.click(brands, 1);
		Intent toTwo = shadowOf(one).getNextStartedActivity();
		// Clicking row 1, 奥迪, passes pinpai_id 1.
		assertEquals("1", toTwo.getStringExtra("pinpai_id"));

		AddCarTwoActivity two = Robolectric.buildActivity(AddCarTwoActivity.class, toTwo).setup().get();
		ListView series = loaded(two, R.id.car_model2_lv);
		assertEquals("一汽奥迪", series.getAdapter().getItem(0));
		MyCars.click(series, 1);
		Intent toThree = shadowOf(two).getNextStartedActivity();
		assertEquals("奥迪A4L", toThree.getStringExtra("model"));

		AddCarThreeActivity three = Robolectric.buildActivity(AddCarThreeActivity.class, toThree).setup().get();
		ListView displacements = loaded(three, R.id.car_model3_lv_pailiang);
		assertEquals("2.0T", displacements.getAdapter().getItem(1));
		MyCars.click(displacements, 1);

		AddCarFourActivity four = Robolectric.buildActivity(AddCarFourActivity.class,
				shadowOf(three).getNextStartedActivity()).setup().get();
		ListView years = loaded(four, R.id.car_model4_lv_time);
		assertEquals("2015款 2.0T 豪华型", years.getAdapter().getItem(0));
		MyCars.click(years, 0);
		// For a logged-in user the choice lands in the preferences file named test, not in
		// no_login.
		SharedPreferences chosen = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
		assertEquals("10021", chosen.getString("cat_id", ""));
		// car_infor starts with brand, model and displacement, followed by text taken from the
		// chosen year.
		assertEquals("奥迪 奥迪A4L 2.0T 2015款 2.0年款", chosen.getString("car_infor", ""));
		assertEquals(MyCar_Add.class.getName(), shadowOf(four).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDisplacementWithoutYearsIsTold() throws Exception {
		StandIn.up();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarFourActivity.class)
				.putExtra("name", "奥迪").putExtra("model", "奥迪A4L").putExtra("pailiang", "9.9L")
				.putExtra("chekuan_id", "101");
		AddCarFourActivity four = Robolectric.buildActivity(AddCarFourActivity.class, intent).setup().get();
		// No adapter is awaited here; the toast is the only sign that the empty answer has come.
		StandIn.waitFor(() -> "暂无年份信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("9.9L", ((TextView) four.findViewById(R.id.car_model4_tv_pailiang)).getText().toString());
	}
}
