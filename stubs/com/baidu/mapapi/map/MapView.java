/*
 * Stand-in for the Baidu Map SDK's MapView, a map renderer that can't be had here: a plain view
 * that keeps the centre it is given and draws nothing. Not part of the app.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private double latitude;
	private double longitude;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Moves the map to the given point. */
	public void setCenter(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		invalidate();
	}
}
