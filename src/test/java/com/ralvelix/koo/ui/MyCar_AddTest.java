/*
 * Drives MyCar_Add, which adds a car to the logged-in user's account. It uses the model stored in
 * the "test" preferences and a plate made of a province character plus six characters. The success
 * test wraps the Backend's insert route to record the year sent. It then checks the stored car,
 * the rec_id saved in first_pref and the move to AddModelsFinalActivity. The other test checks the
 * three refusal toasts in the order the screen validates. The static choose-car flags of three
 * booking screens are cleared before each test.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.StandIn;
import com.ralvelix.koo.backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCar_AddTest {

	/** Not come from a booking page that asked for a car. */
	@Before
	public void notChoosingForABooking() {
		WebViewActivity.isChooseCar = false;
		WebView_shangmen.shangmenChooseCar = false;
		WebViewtechnicianActivity.isChooseCar = false;
	}

	/** The chosen model as the chooser leaves it for a logged-in user, and the located city. */
	private static void chosen(String carInfor, String catId, String city) {
		// clear() comes first so keys from an earlier test cannot remain. "nn" is fixed to 2015,
		// the year the insert must carry. commit() writes synchronously, so the values are in
		// place before the activity reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit().clear()
				.putString("car_infor", carInfor).putString("cat_id", catId).putString("nn", "2015")
				.putString("city", city).commit();
	}

	@Test
	public void aCarWithItsPlateIsAddedToMyAccount() throws Exception {
		JSONObject user = StandIn.loggedIn("13800000403");
		chosen("奥迪 奥迪A4L 2.0T 2015款", "10021", "北京市");
		MyCar_Add add = Robolectric.buildActivity(MyCar_Add.class).setup().get();
		// With city 北京市 the plate prefix starts as 京.
		assertEquals("京", ((TextView) add.findViewById(R.id.car_first)).getText().toString());
		add.findViewById(R.id.lly_simple).performClick();
		PopupWindow provinces = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((GridView) provinces.getContentView().findViewById(R.id.gv_provins)).performItemClick(null, 1, 1);
		assertEquals("津", ((TextView) add.findViewById(R.id.car_first)).getText().toString());
		((EditText) add.findViewById(R.id.car_numb)).setText("A12345");
		String insert = "/api_v3/user/user_cate.php?act=ins_uc";
		// One-element arrays let the lambda fill and read values while the captured variables stay
		// effectively final.
		String[] year = new String[1];
		Backend.Handler[] answer = new Backend.Handler[1];
		// route() returns the handler it replaces, and answer[0] keeps it. The wrapper records
		// "nn" and then passes the request on. If route() returned the new handler instead, the
		// wrapper would call itself forever.
		answer[0] = StandIn.up().route(insert, r -> {
			year[0] = r.get("nn");
			return answer[0].handle(r);
		});
		try {
			add.findViewById(R.id.img_ok).performClick();
			// Saving goes through a request, so the test waits for the screen to finish instead of
			// checking at once.
			StandIn.waitFor(() -> add.isFinishing());
		} finally {
			// The original handler is put back even if the wait fails, so later tests see the
			// normal insert.
			StandIn.up().route(insert, answer[0]);
		}
		assertEquals("2015", year[0]);
		JSONObject car = StandIn.up().cars.userCars.values().stream()
				.filter(c -> c.optString("user_id").equals(user.optString("user_id"))).findFirst().get();
		// The stored plate joins the chosen prefix 津 with the typed A12345, and the model id comes
		// from the preferences.
		assertEquals("津A12345", car.getString("car_no"));
		assertEquals("10021", car.getString("cate_id"));
		assertEquals(car.getString("rec_id"), RuntimeEnvironment.getApplication()
				.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getString("rec_id", ""));
		assertEquals(AddModelsFinalActivity.class.getName(),
				shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMissingModelAnEmptyPlateAndAPlateWithoutDigitsAreRefused() throws Exception {
		StandIn.loggedIn("13800000413");
		// An empty model is refused first, even though the plate is valid.
		chosen("", "", "");
		MyCar_Add add = Robolectric.buildActivity(MyCar_Add.class).setup().get();
		EditText plate = add.findViewById(R.id.car_numb);
		plate.setText("A12345");
		add.findViewById(R.id.img_ok).performClick();
		assertEquals("请选择车型！", ShadowToast.getTextOfLatestToast());

		chosen("奥迪 奥迪A4L 2.0T 2015款", "10021", "");
		add = Robolectric.buildActivity(MyCar_Add.class).setup().get();
		plate = add.findViewById(R.id.car_numb);
		plate.setText("");
		add.findViewById(R.id.img_ok).performClick();
		assertEquals("请填写车牌号！", ShadowToast.getTextOfLatestToast());
		// ABCDEF contains no digit, so it fails the third check, and the screen stays open after
		// all three refusals.
		plate.setText("ABCDEF");
		add.findViewById(R.id.img_ok).performClick();
		assertEquals("车牌后六位由字母和数字组成,请重新输入！", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());
	}
}
