/*
 * Shows car models as grid cells and highlights the one at index. Both branches reset the
 * background and the text colour, so a recycled cell never keeps the highlight. An index outside
 * the list, such as -1, leaves every cell grey.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelix.koo.R;

import java.util.List;

/**
 * 维修师傅车型选择弹窗的网格，index 为当前选中的车型
 */
public class MyGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	/**
	 * Fixed at construction, since nothing changes it. Showing another selection needs a new
	 * adapter.
	 */
	private int index;

	public MyGridViewAdapter(Context context, List<String> list, int index) {
		this.context = context;
		this.list = list;
		this.index = index;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
		tv.setText(list.get(position));
		if (position == index) {
			tv.setBackgroundResource(R.drawable.login_red);
			tv.setTextColor(context.getResources().getColor(R.color.orange));
		} else {
			tv.setBackgroundResource(R.drawable.login_grey);
			tv.setTextColor(Color.GRAY);
		}
		return convertView;
	}
}
