/*
 * A FrameLayout holding the home banner. Because ad_url is static, one value is shared by every
 * instance and lasts as long as the process.
 */
package com.ralvelix.koo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页广告轮播图。ad_url 是最近点开的广告链接，广告界面读取它。
 */
public class CustomSlideImageView extends FrameLayout {

	public static String ad_url;

	public CustomSlideImageView(Context context) {
		super(context);
	}

	public CustomSlideImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
