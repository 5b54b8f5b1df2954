/*
 * Shows a bitmap passed in as the "bitmap" byte-array extra in a zoomable ZoomImageView, and
 * closes when the imgshow layout is tapped.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvelix.koo.R;
import com.ralvelix.koo.custom.ZoomImageView;

public class Imageshow extends Activity {
	
	private LinearLayout lly_img;
	
	private ImageView img;
	
	private Bitmap bitmap;

	private ZoomImageView zoomImg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_imageshow);
		
		zoomImg = (ZoomImageView) findViewById(R.id.image);
		
		lly_img= (LinearLayout) findViewById(R.id.imgshow);
		
		Intent intent=getIntent();
		if (intent!=null) {
			// The extra is required: if it is absent, bis is null and reading bis.length throws.
			byte[] bis=intent.getByteArrayExtra("bitmap");
			// decodeByteArray returns null for bytes it cannot decode, and that null is passed
			// straight to setImage.
			bitmap= BitmapFactory.decodeByteArray(bis,0,bis.length);
			zoomImg.setImage(bitmap);
		}
		
		lly_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
