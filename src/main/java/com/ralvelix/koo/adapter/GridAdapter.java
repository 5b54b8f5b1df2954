/*
 * Shows an array of strings in a grid, one text cell per entry. A cell is inflated only when no
 * recycled view is given, and its text is replaced on every call.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelix.koo.R;

/**
 * 车牌省份简称、城市等文字的网格适配器
 */
public class GridAdapter extends BaseAdapter {

	private Context context;
	private String[] list;

	public GridAdapter(Context context, String[] list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The array must not be null. Pass an empty array when there are no entries, which gives 0
		// cells.
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_item, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
		tv.setText(list[position]);
		return convertView;
	}
}
