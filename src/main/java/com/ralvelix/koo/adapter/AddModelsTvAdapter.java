/*
 * Shows a list of strings as text rows for the car-choice lists. The list is held by reference,
 * not copied, so a caller that changes it must call notifyDataSetChanged before the rows update.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelix.koo.R;
import java.util.List;

/**
 * 选车列表（车款、排量、年款）的文字适配器
 */
public class AddModelsTvAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public AddModelsTvAdapter(Context context, List<String> list) {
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
		// A row is inflated only when no recycled view is passed in. Its text is then set on every
		// call, so a reused row never keeps an old entry.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_car_model_tv, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
		tv.setText(list.get(position));
		return convertView;
	}
}
