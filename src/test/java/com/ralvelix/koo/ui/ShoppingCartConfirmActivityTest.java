/*
 * Opens the confirm screen on its own, picks a service time from its popup grid and submits. It
 * checks the label the pick fills in, that the popup closes, and which screen submit opens.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvelix.koo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartConfirmActivityTest {

	@Test
	public void choosesAServiceTimeThenGoesOnToPay() {
		ShoppingCartConfirmActivity confirm = Robolectric.buildActivity(ShoppingCartConfirmActivity.class).setup().get();
		confirm.findViewById(R.id.rl_shopping_cart_cnfirm).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView times = (GridView) popup.getContentView().findViewById(R.id.mgv_confirm_time);
		// The grid offers eight times, and clicking position 2 writes that entry's date and
		// weekday into tv_delivery_time.
		assertEquals(8, times.getAdapter().getCount());
		times.performItemClick(null, 2, 2);
		assertEquals("2015-11-20 周5", ((TextView) confirm.findViewById(R.id.tv_delivery_time)).getText().toString());
		assertEquals(false, popup.isShowing());

		// Submitting is judged only by the next activity it starts.
		confirm.findViewById(R.id.iv_confirm_submit).performClick();
		assertEquals(November_Rescue_Success_Activity.class.getName(),
				shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
	}
}
