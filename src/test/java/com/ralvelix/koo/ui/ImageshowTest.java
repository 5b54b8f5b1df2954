/*
 * Checks that Imageshow decodes an image handed to it as PNG bytes in the "bitmap" extra, shows it
 * in its ZoomImageView, and finishes when its imgshow view is clicked.
 */
package com.ralvelix.koo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ralvelix.koo.R;
import com.ralvelix.koo.custom.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageshowTest {

	@Test
	public void showsImagePassedAsBytesAndClosesOnTap() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A 30 by 20 bitmap compressed to lossless PNG, so the decoded drawable must come back 30
		// wide; PNG ignores the quality argument of 100.
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Imageshow.class)
				.putExtra("bitmap", bytes.toByteArray());
		Imageshow activity = Robolectric.buildActivity(Imageshow.class, intent).setup().get();
		ZoomImageView image = (ZoomImageView) activity.findViewById(R.id.image);
		// Width 30 rather than 20 also shows the image was not turned on its side.
		assertEquals(30, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// The tap goes to the imgshow view, not to the image itself.
		activity.findViewById(R.id.imgshow).performClick();
		assertTrue(activity.isFinishing());
	}
}
