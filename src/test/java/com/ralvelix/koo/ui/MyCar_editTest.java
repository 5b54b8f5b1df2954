/*
 * Seeds one car with MyCars.add and opens AddModelsFinalActivity, the list of the user's cars. The
 * test follows the first row's edit control into MyCar_edit and changes the six characters after
 * the prefix. It then checks the plate stored by the Backend and the plate shown by the list the
 * editor starts. Each intent one screen starts is fed into a newly built screen, so the test walks
 * the same path a user would.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCar_editTest {

	/** Not come from a booking page that asked for a car. */
	@Before
	public void notChoosingForABooking() {
		WebViewActivity.isChooseCar = false;
		WebView_shangmen.shangmenChooseCar = false;
		WebViewtechnicianActivity.isChooseCar = false;
	}

	/**
	 * Waits for the adapter, then builds row 0 on its own; clicks on views inside it reach the
	 * listeners the adapter set.
	 */
	private static View firstCar(AddModelsFinalActivity myCars) throws Exception {
		ListView list = myCars.findViewById(R.id.final_lv_my_car);
		StandIn.waitFor(() -> list.getAdapter() != null);
		return list.getAdapter().getView(0, null, list);
	}

	@Test
	public void anEditedPlateShowsInMyCars() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000404");
		String recId = MyCars.add(user.getString("user_id"), "30111", "津A11111");
		AddModelsFinalActivity myCars = Robolectric.buildActivity(AddModelsFinalActivity.class).setup().get();
		firstCar(myCars).findViewById(R.id.lly_editor).performClick();
		Intent toEdit = shadowOf(myCars).getNextStartedActivity();
		// Extra "a" carries the car's cate_id, 30111.
		assertEquals("30111", toEdit.getStringExtra("a"));

		MyCar_edit edit = Robolectric.buildActivity(MyCar_edit.class, toEdit).setup().get();
		EditText plate = edit.findViewById(R.id.car_numb);
		// The editor shows the plate without its province prefix, and 30111 appears as the model
		// text checked next.
		assertEquals("A11111", plate.getText().toString());
		assertEquals("本田 雅阁 2014年款 2.4L", ((TextView) edit.findViewById(R.id.tv_carfirst)).getText().toString());
		plate.setText("B22222");
		edit.findViewById(R.id.img_ok).performClick();
		StandIn.waitFor(() -> edit.isFinishing());
		// The kept prefix 津 is joined with the new B22222.
		assertEquals("津B22222", StandIn.up().cars.userCars.get(recId).getString("car_no"));

		AddModelsFinalActivity again = Robolectric.buildActivity(AddModelsFinalActivity.class,
				shadowOf(edit).getNextStartedActivity()).setup().get();
		assertEquals("津B22222", ((TextView) firstCar(again).findViewById(R.id.my_car_num)).getText().toString());
	}
}
