/*
 * Opens the ticket package activity without extras and checks that the first child of its root
 * layout is a TextView reading 券包.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class November_Ticker_Package_ActivityTest {

	@Test
	public void showsTheTicketPackagePage() {
		November_Ticker_Package_Activity activity = Robolectric.buildActivity(November_Ticker_Package_Activity.class)
				.setup().get();
		// android.R.id.content holds the inflated layout, so getChildAt(0) is the page root and
		// its first child is taken as the title.
		ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("券包", ((TextView) page.getChildAt(0)).getText().toString());
	}
}
