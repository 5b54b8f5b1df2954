/*
 * Shows a bitmap fitted to the view until a second finger lands. It then copies the current fitted
 * matrix, switches to matrix scaling and lets a ScaleGestureDetector zoom around the pinch point.
 */
package com.ralvelix.koo.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 显示一张图片，双指缩放(1到4倍)
 */
public class ZoomImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private ScaleGestureDetector detector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamps the running zoom to 1..4 and applies only the ratio. For example, at
				// scale 3 a factor of 2 gives 4, so the matrix scales by 4/3.
				float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
				matrix.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
				scale = next;
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setImage(Bitmap bitmap) {
		// Resets the zoom and returns to FIT_CENTER, so the next pinch starts from the new
		// picture's fitted matrix.
		scale = 1f;
		matrix.reset();
		setScaleType(ScaleType.FIT_CENTER);
		setImageBitmap(bitmap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() > 1) {
			if (getScaleType() != ScaleType.MATRIX) {
				// Copying the fitted matrix first keeps the picture where FIT_CENTER placed it
				// when MATRIX mode begins.
				matrix.set(getImageMatrix());
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(matrix);
			}
			return detector.onTouchEvent(event);
		}
		// Returning true on ACTION_DOWN keeps the gesture's later events coming, so a second
		// finger can reach the detector.
		return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
	}
}
