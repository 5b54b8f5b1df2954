/*
 * Shows one text row per string, for the brand or sort pop-up on the oil page. A row is inflated
 * only when Android passes no recycled view. The text is set on every call, so a reused row always
 * shows the current entry.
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
 * 机油页面弹窗里的一行文字: 品牌名或排序方式.
 */
public class GoodNameAdapter extends BaseAdapter {

	private List<String> list;
	private LayoutInflater inflater;

	public GoodNameAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.november_goods_kinds_item, null);
		}
		TextView tv_kinds_name = (TextView) convertView.findViewById(R.id.tv_kinds_name);
		tv_kinds_name.setText(list.get(position));
		return convertView;
	}
}
