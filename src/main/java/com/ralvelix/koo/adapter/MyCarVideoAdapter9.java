/*
 * Shows MyCarVideoBean entries as rows with their publish time and a formatted recording length.
 * Rows whose vstatus_no is "-1" are disabled, so they cannot be clicked. getCount treats a null
 * list as empty.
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
import com.ralvelix.koo.util.PublicMethods;

import java.util.List;

public class MyCarVideoAdapter9 extends BaseAdapter {

	private List<MyCarVideoBean> list;
	private Context context;
	private ViewHolder holder;
	private String riQi;
	private String videoStatus;
	private String vstatus_no;
	private String chekuan_Name;
	private String pinpai_Name;

	public MyCarVideoAdapter9(Context context, List<MyCarVideoBean> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 状态为 -1 的项不可点击
	public boolean isEnabled(int position) {
		// equals is called on the status value, so a bean with a null vstatus_no throws here.
		return (list.get(position).getVstatus_no().equals("-1") ? false : super.isEnabled(position));
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		MyCarVideoBean bean = list.get(position);

		System.out.println("position--> " + position);

		holder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_mycar_video_item_recording, null);

			holder.tv_StartTime = (TextView) convertView
					.findViewById(R.id.tv_video_time);

			
			holder.tv_RecordTime = (TextView) convertView
					.findViewById(R.id.tv_recording_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// playtime must be a whole-number string of seconds, for example "95" becomes 95 before
		// secToTime; any other text makes parseInt throw NumberFormatException.
		String time = bean.getPlaytime();

		holder.tv_StartTime.setText(bean.getStart_time() + "发布");
		holder.tv_RecordTime.setText(PublicMethods.secToTime(Integer
				.parseInt(time)));

		return convertView;
	}

	private class ViewHolder {

		private TextView tv_StartTime;
		private TextView tv_RecordTime;	
	}

}
