/*
 * Shows one cell per service day in the time pop-up, with the date and the weekday from the bean.
 * The inflater is taken once in the constructor. A cell is inflated only when none is recycled,
 * and both texts are set on every call, so a reused cell shows the current day.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.ShoppingCartConfirmTimeBean;

import java.util.List;

/**
 * 服务时间弹窗的格子: 日期和星期.
 */
public class ShoppingCartConfirmTimeAdapter extends BaseAdapter {

	private List<ShoppingCartConfirmTimeBean> list;
	private LayoutInflater inflater;

	public ShoppingCartConfirmTimeAdapter(Context context, List<ShoppingCartConfirmTimeBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The caller owns this list. After changing it, the caller calls notifyDataSetChanged so
		// the grid redraws.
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
			convertView = inflater.inflate(R.layout.activity_november_shopping_cart_confirm_time_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_confirm_date)).setText(list.get(position).getDate());
		((TextView) convertView.findViewById(R.id.tv_confirm_week)).setText(list.get(position).getWeek());
		return convertView;
	}
}
