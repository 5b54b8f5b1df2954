/*
 * TestAdapter hands out one Bitmap per URL through getItem. Each item starts as a placeholder that
 * a successful download replaces. The second URL gets no image, so its item must keep the
 * placeholder.
 */
package com.ralvelix.koo.adapter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.ralvelix.koo.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestAdapterTest {

	@Test
	public void placeholdersGiveWayToDownloadedImagesAndStayWhereNoneComes() throws Exception {
		StandIn.up();
		TestAdapter adapter = new TestAdapter(RuntimeEnvironment.getApplication(), new String[] {
				"http://www.autorepair.example/images/carimages/dazhong.png",
				"http://www.autorepair.example/images/carimages/none.png" });
		// Read right after construction, before any download can finish, so this is the
		// placeholder's width.
		int placeholderWidth = ((Bitmap) adapter.getItem(1)).getWidth();
		// Waits until item 0's bitmap changes to width 40, which shows its placeholder was
		// replaced.
		StandIn.waitFor(() -> ((Bitmap) adapter.getItem(0)).getWidth() == 40);
		assertEquals(placeholderWidth, ((Bitmap) adapter.getItem(1)).getWidth());
	}
}
