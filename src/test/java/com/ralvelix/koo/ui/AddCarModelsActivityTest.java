/*
 * Walks the car chooser used by a device without login: brand, then displacement, then year. It
 * checks the extras each screen passes on and what the last screen writes to the no_login
 * preferences. Each screen is built from the intent the previous one recorded, except the third.
 * That one is built with hand-made extras, so the series step is skipped.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.bean.CarModels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddCarModelsActivityTest {

	/**
	 * Waits until the list has an adapter, so callers read a loaded list.
	 */
	private static ListView loaded(android.app.Activity activity, int listId) throws Exception {
		ListView list = activity.findViewById(listId);
		StandIn.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void theOtherChooserTakesBrandDisplacementAndYearForADeviceWithoutLogin() throws Exception {
		StandIn.up();
		// Clearing first_pref leaves no user logged in for this walk.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.clear().commit();
		AddCarModelsActivity models = Robolectric.buildActivity(AddCarModelsActivity.class).setup().get();
		ListView brands = loaded(models, R.id.addmodle_lv_show);
		assertEquals("宝马", ((CarModels) brands.getAdapter().getItem(3)).getCarName());
		MyCars.click(brands, 3);
		Intent toTwo = shadowOf(models).getNextStartedActivity();
		assertEquals(AddModelsActivity2.class.getName(), toTwo.getComponent().getClassName());
		// The chosen brand's id is passed on as pinpai_id, here 2.
		assertEquals("2", toTwo.getStringExtra("pinpai_id"));

		Intent toThree = new Intent(RuntimeEnvironment.getApplication(), AddModelsActivity3.class)
				.putExtra("name", "宝马").putExtra("model", "宝马3系").putExtra("chekuan_id", "201");
		AddModelsActivity3 three = Robolectric.buildActivity(AddModelsActivity3.class, toThree).setup().get();
		ListView displacements = loaded(three, R.id.car_model3_lv_pailiang);
		MyCars.click(displacements, 0);
		Intent toFour = shadowOf(three).getNextStartedActivity();
		// The extra name pailiang_Id, with a capital I, carries displacement id 2011 to the year
		// screen.
		assertEquals("2011", toFour.getStringExtra("pailiang_Id"));

		AddModelsActivity4 four = Robolectric.buildActivity(AddModelsActivity4.class, toFour).setup().get();
		ListView years = loaded(four, R.id.car_model4_lv_time);
		assertEquals("2015", years.getAdapter().getItem(0));
		MyCars.click(years, 0);
		SharedPreferences noLogin = RuntimeEnvironment.getApplication().getSharedPreferences("no_login", Context.MODE_PRIVATE);
		assertEquals("2011", noLogin.getString("pailiang_id", ""));
		assertEquals("2015", noLogin.getString("nn", ""));
		// car_infor joins the name and model extras given to the third screen, with a space
		// between them.
		assertEquals("宝马 宝马3系", noLogin.getString("car_infor", ""));
		assertEquals(MyCar_Add.class.getName(), shadowOf(four).getNextStartedActivity().getComponent().getClassName());
	}
}
