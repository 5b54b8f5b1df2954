/*
 * Binds comment rows for a ListView from MasterDetailComment items, showing date, phone, score and
 * comment text, with a RatingBar whose star count and rating both come from the score. An item
 * with an empty creatime is shown as a blank row.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.MasterDetailComment;

import java.util.List;

/**
 * 第一个Item Listview详情页,
 * 
 */
public class MasterDetailOneListAdapter extends BaseAdapter{
	private Context context;
	private List<MasterDetailComment> list; //数据
	/**
	 * Model of the row last bound; set at the start of each getView.
	 */
	private MasterDetailComment bean;
	private ViewHolder viewHolder = new ViewHolder();//holder
	
	public MasterDetailOneListAdapter(Context context,
			List<MasterDetailComment> list) {
		super();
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

		bean = list.get(position);
		System.out.println("gggggggggggggggg--->"+bean.getSynthesize_score().toString());
		// A fresh holder is made on every call, but when convertView is recycled the holder from
		// its tag replaces it.
		viewHolder = new ViewHolder();
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.master_detail_item, null);
			
			viewHolder.item_master_detail_date = (TextView) convertView.findViewById(R.id.master_detail_date);
			viewHolder.item_master_detail_phone=(TextView) convertView.findViewById(R.id.master_detail_phone);
			viewHolder.item_master_detail_score=(TextView) convertView.findViewById(R.id.master_detail_score);
			viewHolder.item_master_detail_info=(TextView) convertView.findViewById(R.id.master_detail_info);
			viewHolder.item_ratingbar=(RatingBar) convertView.findViewById(R.id.ratingbar);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty creatime blanks every text and sets zero stars, whatever the other fields hold.
		if(bean.getCreatime().toString().equals("")){
			viewHolder.item_master_detail_date.setText("");
			viewHolder.item_master_detail_phone.setText("");
			viewHolder.item_master_detail_score.setText("");
			viewHolder.item_master_detail_info.setText("");
			viewHolder.item_ratingbar.setNumStars(Integer.parseInt("0"));
		}else{
			viewHolder.item_master_detail_date.setText(bean.getCreatime().toString());
			viewHolder.item_master_detail_phone.setText("车主"+bean.getMobile_phone().toString());
			viewHolder.item_master_detail_score.setText(bean.getSynthesize_score().toString()+"分");
			viewHolder.item_master_detail_info.setText(bean.getComment().toString());
			// The score has to be an integer string: "4" gives four stars, all four filled, while
			// "4.5" makes Integer.parseInt throw NumberFormatException.
			viewHolder.item_ratingbar.setNumStars(Integer.parseInt(bean.getSynthesize_score().toString()));
			viewHolder.item_ratingbar.setRating(Float.parseFloat(bean.getSynthesize_score().toString()));
		
		}
		
		
		return convertView;
	}
	private class ViewHolder{
		private TextView item_master_detail_date;
		private TextView item_master_detail_phone;
		private TextView item_master_detail_score;
		private TextView item_master_detail_info;
		private RatingBar item_ratingbar;
	}
}
