/*
 * Covers two car lists. On the picker screen, the tapped row becomes the current car in the
 * "first_pref" preferences and the screen closes. On the my-cars screen, a row's radio button
 * makes that car the default, and a row's delete button, confirmed in a dialog, removes it.
 * MyCars.add returns each new car's record id, and the stored state is read back through
 * StandIn.up().cars.userCars, keyed by that id.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Chioce_MyCarTest {

	/**
	 * Waits until the screen has set an adapter on the list, so no row is read before the cars are
	 * loaded.
	 */
	private static ListView loaded(android.app.Activity activity, int listId) throws Exception {
		ListView list = activity.findViewById(listId);
		StandIn.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void myCarsAreListedAndThePickedOneBecomesTheCurrentCar() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000405");
		MyCars.add(user.getString("user_id"), "10012", "津A10001");
		String second = MyCars.add(user.getString("user_id"), "40111", "津A10002");
		Chioce_MyCar choose = Robolectric.buildActivity(Chioce_MyCar.class).setup().get();
		ListView cars = loaded(choose, R.id.choice_my_car);
		assertEquals(2, cars.getAdapter().getCount());
		// Row 1 is the second car added; the test expects the name shown for the model id given
		// with that car.
		assertEquals("大众", ((TextView) cars.getAdapter().getView(1, null, cars)
				.findViewById(R.id.item_my_car_name)).getText().toString());
		MyCars.click(cars, 1);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		assertEquals(second, prefs.getString("rec_id", ""));
		assertEquals("40111", prefs.getString("pailiang_id", ""));
		assertTrue(choose.isFinishing());
	}

	@Test
	public void aCarIsMadeTheDefaultAndAnotherDeleted() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000415");
		String first = MyCars.add(user.getString("user_id"), "10012", "津A20001");
		String second = MyCars.add(user.getString("user_id"), "20111", "津A20002");
		AddModelsFinalActivity myCars = Robolectric.buildActivity(AddModelsFinalActivity.class).setup().get();
		ListView list = loaded(myCars, R.id.final_lv_my_car);

		((RadioButton) list.getAdapter().getView(1, null, list).findViewById(R.id.item_my_car_cb)).performClick();
		// Making the second car the default sets its level to "1" and the first car's level to
		// "0", so of the two only one is the default.
		StandIn.waitFor(() -> "1".equals(StandIn.up().cars.userCars.get(second).optString("car_level")));
		assertEquals("0", StandIn.up().cars.userCars.get(first).getString("car_level"));

		// Row 0 is the first car; confirming the dialog's button deletes it, and the remaining car
		// is then expected to become the current one in the preferences.
		list.getAdapter().getView(0, null, list).findViewById(R.id.lly_delete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getWindow().findViewById(R.id.qupai).performClick();
		StandIn.waitFor(() -> !StandIn.up().cars.userCars.containsKey(first));
		assertEquals(1, list.getAdapter().getCount());
		StandIn.waitFor(() -> second.equals(RuntimeEnvironment.getApplication()
				.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getString("rec_id", "")));
		assertFalse(dialog.isShowing());

		// Deleting the last car is expected to remove the current-car key altogether, not to leave
		// an old id behind.
		list.getAdapter().getView(0, null, list).findViewById(R.id.lly_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.qupai).performClick();
		StandIn.waitFor(() -> !RuntimeEnvironment.getApplication()
				.getSharedPreferences("first_pref", Context.MODE_PRIVATE).contains("rec_id"));
	}
}
