/*
 * Shows a list of ObtainCarModels rows, each with four text fields, a checkbox and a delete label.
 * It keeps a separate list of check flags whose index i always belongs to row i of the data list.
 * The constructor adds one false flag per item, and checkbox changes write into that flag. Tapping
 * delete on a checked row removes the entry at that index from both lists and redraws. Both lists
 * must therefore change together, or positions and flags stop matching.
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.ObtainCarModels;
import com.ralvelix.koo.db.CarModelDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 车信息的公共适配器2
 */
@SuppressLint("InflateParams")
public class AddFinalObtainCarModelsDBAdapter extends BaseAdapter { 

	private Context context;
	private List<ObtainCarModels> list;
	
	private CarModelDBHelper helper;

	/**
	 * Check flags in parallel with list, where index i is the checked state of row i; any removal
	 * from list must also remove the same index here.
	 */
	private List<Boolean> booleans;

	/**
	 * 构造方法
	 */
	public AddFinalObtainCarModelsDBAdapter(Context context, List<ObtainCarModels> list, 
									CarModelDBHelper helper) {
		
		this.context = context;
		this.list = list;
		this.helper = helper;

		// Starts every row unchecked, sized to the list at construction time; items added to list
		// later have no flag, and booleans.get(position) would throw for them.
		booleans = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			booleans.add(false);
		}

		System.out.println("list.size() --> " + list.size() + ", booleans.size()--> " + booleans.size());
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ObtainCarModels bean = list.get(position);
		
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_car, null);
			
			viewHolder = new ViewHolder();
			
			viewHolder.item_my_car_name = (TextView)convertView.findViewById(R.id.item_my_car_name);
			viewHolder.item_my_car_model = (TextView)convertView.findViewById(R.id.item_my_car_model);
			viewHolder.item_my_car_time = (TextView)convertView.findViewById(R.id.item_my_car_time);
			viewHolder.item_my_car_pailiang_name = (TextView)convertView.findViewById(R.id.item_my_car_pailiang_name);
			viewHolder.item_my_car_delete = (TextView)convertView.findViewById(R.id.item_my_car_delete);
			viewHolder.check_state = (CheckBox)convertView.findViewById(R.id.item_my_car_cb);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.check_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				booleans.set(position, isChecked);
			}
		});
		
		viewHolder.item_my_car_name.setText(bean.getObtain_car_pinpai_name());
		viewHolder.item_my_car_model.setText(bean.getObtain_car_chekuan_name());
		viewHolder.item_my_car_time.setText(bean.getObtain_car_nn());
		viewHolder.item_my_car_pailiang_name.setText(bean.getObtain_car_pailiang_name());
		viewHolder.check_state.setChecked(booleans.get(position));
		
		viewHolder.item_my_car_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only a row whose flag is set is deleted; an unchecked row ignores the tap.
				if (booleans.get(position) == true) {
					
					Thread thread = new Thread() {

						@Override
						public void run() {
						}
						
					};
					
					thread.start();
					
					// Removing the same index from both lists keeps them aligned; with three rows,
					// deleting position 1 moves the old row 2 to index 1 in both lists.
					list.remove(position);
					booleans.remove(position);
					
					System.out.println("");
					// Redrawing rebinds every row, so the listeners capture the shifted positions
					// instead of the stale ones.
					notifyDataSetChanged();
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
		private CheckBox check_state;
	}
	
	/**
	 * One holder field shared by all getView calls; it is reassigned on each call and only means
	 * the row bound last.
	 */
	private ViewHolder viewHolder;
}
