/*
 * Lists live-video orders, one row each with a title, the repair items and a time. A row whose
 * order ID equals "无订单ID" is a placeholder. For that row the hint is shown and all three texts are
 * emptied.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.MyCarVideoBean;

import java.util.List;

/**
 * 我的爱车直播视频列表；未登录时列表只有一条订单ID为"无订单ID"的占位项
 */
public class MyCarVideoAdapter extends BaseAdapter {

	private Context context;
	private List<MyCarVideoBean> list;

	public MyCarVideoAdapter(Context context, List<MyCarVideoBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data is set.
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_mycar_video_item, null);
		}
		MyCarVideoBean bean = list.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.tv_live_title);
		TextView items = (TextView) convertView.findViewById(R.id.tv_video_by);
		TextView time = (TextView) convertView.findViewById(R.id.tv_video_time);
		TextView hint = (TextView) convertView.findViewById(R.id.tv_video_hint);
		boolean placeholder = "无订单ID".equals(bean.getOrder_id());
		hint.setVisibility(placeholder ? View.VISIBLE : View.GONE);
		// The title joins the brand and the plate with a space, falling back to the model name
		// when the plate is null. For example, brand A with no plate and model B gives "A B".
		title.setText(placeholder ? "" : bean.getPinpai_name() + " "
				+ (bean.getCar_no() != null ? bean.getCar_no() : bean.getChekuan_name()));
		items.setText(placeholder || bean.getFix_names() == null ? "" : bean.getFix_names());
		// The start time is preferred. When it is null, the booked date and time slot are joined
		// by a space.
		time.setText(placeholder ? "" : (bean.getStart_time() != null ? bean.getStart_time()
				: bean.getRiqi() + " " + bean.getShijian()));
		return convertView;
	}
}
