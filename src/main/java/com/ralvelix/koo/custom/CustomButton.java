package com.ralvelix.koo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A button made of an icon and a label laid out in a row (the login screens' WeChat login
 * button): the whole row takes the click.
 */
public class CustomButton extends LinearLayout {

	public CustomButton(Context context) {
		this(context, null);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setClickable(true);
		setFocusable(true);
	}
}
