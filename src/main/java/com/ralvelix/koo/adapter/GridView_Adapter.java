/*
 * Shows one grid cell per time slot, with the slot's getTime text. The list is held by reference,
 * so the caller changes it and then notifies the adapter to redraw.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.GridViewModle;

import java.util.List;

/**
 * 预约时间的九宫格: one cell per time slot.
 */
public class GridView_Adapter extends BaseAdapter {
	private Context context;
	private List<GridViewModle> list;

	public GridView_Adapter(Context context, List<GridViewModle> list) {
		this.context = context;
		this.list = list;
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
			// With a null parent, the root layout parameters of the cell layout are not applied,
			// and the grid supplies its own.
			convertView = LayoutInflater.from(context).inflate(R.layout.girdview_adapter, null);
		}
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		tv_time.setText(list.get(position).getTime());
		return convertView;
	}
}
