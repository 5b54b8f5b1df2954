/*
 * Flattens groups of car models into one list. Each NewCarModels adds getItemCounts rows, and its
 * getObj gives either a group name (a header) or a NewCarDetailModels (a model row). getItem walks
 * the groups, subtracting each group's size until the position falls inside one. The view type,
 * enabled state and layout are all chosen from the class of that item.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.NewCarDetailModels;
import com.ralvelix.koo.bean.NewCarModels;

import java.util.ArrayList;

/**
 * 选车二级：按车系分组的车款列表，每组一行组名，其后为该组的车款
 */
public class NewCarModelsAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	private Context context;
	private ArrayList<NewCarModels> list;

	public NewCarModelsAdapter(Context context, ArrayList<NewCarModels> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (NewCarModels group : list) {
			count += group.getItemCounts();
		}
		return count;
	}

	/** 组名行返回组名（String），车款行返回 NewCarDetailModels */
	@Override
	public Object getItem(int position) {
		// Example with group sizes 3 and 4 and position 5: 5 is not below 3, so 2 is carried into
		// the second group and its getObj(2) is returned. A position past every group returns
		// null, which getItemViewType reports as a header.
		for (NewCarModels group : list) {
			int size = group.getItemCounts();
			if (position < size) {
				return group.getObj(position);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof NewCarDetailModels ? TYPE_ITEM : TYPE_HEADER;
	}

	/**
	 * Header rows return false here, so the list does not let them be clicked or selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (item instanceof NewCarDetailModels) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_item))
					.setText(((NewCarDetailModels) item).getChekuan_name());
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_header, parent, false);
			}
			((TextView) convertView.findViewById(R.id.header)).setText((String) item);
		}
		return convertView;
	}
}
