/*
 * Shows the saved cars, held as maps with keys such as pinpai_name, chekuan_name and
 * pailiang_name, in item_my_car rows, each with a checkbox and a delete control. A parallel list,
 * booleans, keeps each row's checked state by position: the checkbox listener writes it and
 * getView restores it. A click on delete for a checked row removes the record through
 * helper.delete on tableName, then removes the map and its flag at the same index and refreshes.
 * mapList and booleans must therefore stay the same length and in the same order.
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.FinalCarModels;
import com.ralvelix.koo.db.DBHelper;
import com.ralvelix.koo.util.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的爱车 -- 保存爱车的Adapter
 * 
 */
@SuppressLint("InflateParams")
public class DBAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list object is stored as is, so the removals done on delete also shrink the
	 * caller's list.
	 */
	private List<HashMap<String, Object>> mapList;
	private List<FinalCarModels> list;
	private ViewHolder viewHolder;

	private AsyncImageLoader loader;

	private boolean[] hasChecked;
	/**
	 * One checked flag per map, same order as mapList.
	 */
	List<Boolean> booleans;
	private ListView listview;
	DBHelper helper;
	String tableName;
	SQLiteDatabase db;

	public DBAdapter(Context context, List<HashMap<String, Object>> mapList,
			DBHelper helper, String tableName, ListView listview) {

		this.context = context;
		this.mapList = mapList;
		this.helper = helper;
		this.tableName = tableName;
		this.listview = listview;

		this.loader = new AsyncImageLoader();

		// Flags are created only here, one per map present at construction, and all start false,
		// so no row starts checked.
		this.booleans = new ArrayList<Boolean>();
		for (int i = 0; i < this.mapList.size(); i++) {
			this.booleans.add(false);
		}
	}

	@Override
	public int getCount() {
		return mapList.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void checkedChange(int checkedID) {
		hasChecked[checkedID] = !hasChecked[checkedID];
	}

	/** 判断那个CheckBox被选中 */
	public boolean hasChecked(int checkedID) {
		return hasChecked[checkedID];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Map<String, Object> bean = mapList.get(position);
		// A fresh holder is made each call, but on a recycled view it is replaced by the one
		// stored in the tag.
		viewHolder = new ViewHolder();

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_car, null);

			viewHolder.item_my_car_name = (TextView) convertView
					.findViewById(R.id.item_my_car_name);
			viewHolder.item_my_car_model = (TextView) convertView
					.findViewById(R.id.item_my_car_model);
			viewHolder.item_my_car_time = (TextView) convertView
					.findViewById(R.id.item_my_car_time);
			viewHolder.item_my_car_pailiang_name = (TextView) convertView
					.findViewById(R.id.item_my_car_pailiang_name);
			viewHolder.item_my_car_delete = (TextView) convertView
					.findViewById(R.id.item_my_car_delete);

			viewHolder.check_state = (CheckBox) convertView
					.findViewById(R.id.item_my_car_cb);
			viewHolder.item_my_car_img = (ImageView) convertView
					.findViewById(R.id.item_my_car_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 保存爱车的checkbox设置
		viewHolder.check_state
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 每一行记住自己的勾选
						booleans.set(position, isChecked);
					}

				});

		// The new listener is attached before setChecked, so restoring this row's flag on a
		// recycled checkbox calls back with this position and leaves the flag of the row the view
		// showed before untouched.
		viewHolder.check_state.setChecked(booleans.get(position));
		// toString is called on each value, so each map must hold these keys with non-null values.
		viewHolder.item_my_car_name.setText(bean.get("pinpai_name").toString());
		viewHolder.item_my_car_model.setText(bean.get("chekuan_name")
				.toString());
		viewHolder.item_my_car_time.setText(bean.get("").toString());
		viewHolder.item_my_car_pailiang_name.setText(bean
				.get("pailiang_name").toString());

		// 删除爱车的监听事件
		viewHolder.item_my_car_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only checked rows are deleted; a click on an unchecked row changes nothing.
				if (booleans.get(position)) {
					// The row id is passed as the single bound argument of the _id=? where clause.
					helper.delete(tableName, "_id=?", new String[] { ""
							+ mapList.get(position).get("") });
					// Both lists drop the same index to stay aligned, and later rows shift down:
					// deleting position 1 of 3 moves the old position 2 to 1.
					mapList.remove(position);
					booleans.remove(position);
					
					// A refresh is required because the listeners captured the old positions;
					// rebinding gives each row listeners with its new index.
					notifyDataSetChanged();
					System.out.println("");
				} else {
					System.out.println("");
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {

		private TextView item_my_car_name;
		private TextView item_my_car_model;
		private TextView item_my_car_time;
		private TextView item_my_car_pailiang_name;
		private TextView item_my_car_delete;

		private ImageView item_my_car_img;
		private CheckBox check_state;
	}

}
