/*
 * Reuses GridAdapter unchanged, so each cell of the city grid shows one name from the array.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;

/**
 * 城市选择的网格适配器：和车牌省份简称的网格一样，每格一个名字
 */
public class ChooseCityAdapter extends GridAdapter {

	public ChooseCityAdapter(Context context, String[] list) {
		super(context, list);
	}
}
