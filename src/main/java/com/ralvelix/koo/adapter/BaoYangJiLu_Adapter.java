/*
 * Binds maintenance-record rows, filling kilometres, plate, car type, time and service item from
 * each record and a car picture from a parallel array of image URLs. The constructor starts a
 * background task that downloads the URLs in order into a bitmap array, posting a refresh to the
 * main thread after each picture so rows re-render as pictures arrive. getView reads each row's
 * picture by its position, so the URL array must line up with the record list and be at least as
 * long.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 保养记录
 */
public class BaoYangJiLu_Adapter extends BaseAdapter {
	private List<BaoYangModle> list;
	private Context context;
	/**
	 * Written by the download task on a background thread and read by getView; a slot stays null
	 * until its download succeeds, and stays null if it fails.
	 */
	private Bitmap[] bitmaps;
	private String[] CarImages;
	private ViewHolder viewHolder;
	private StringBuffer sb;
	/**
	 * Created during construction, so it posts to the looper of the constructing thread; the
	 * adapter must be built on the main thread for the refresh to run there.
	 */
	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	public BaoYangJiLu_Adapter(Context context, List<BaoYangModle> list,
			String[] strings) {
		super();
		this.context = context;
		this.list = list;
		CarImages = strings;
		// Sized from the URL array, not the list, so slot i always holds the picture from URL i.
		bitmaps = new Bitmap[strings.length];
		PicLoadTask picLoadTask = new PicLoadTask();
		picLoadTask.execute();
		sb = new StringBuffer();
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baoyangjilu_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.car_gongli = (TextView) convertView.findViewById(R.id.tv_cargongli);
			viewHolder.car_no = (TextView) convertView.findViewById(R.id.tv_carnumber);
			viewHolder.car_type = (TextView) convertView.findViewById(R.id.tv_carname);
			viewHolder.car_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.xiangmu = (TextView) convertView.findViewById(R.id.tv_xiangmu);
			viewHolder.car_img = (ImageView) convertView.findViewById(R.id.img_car);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.car_gongli.setText(list.get(position).getCar_km()+"公里");
		viewHolder.car_no.setText("车牌号:" + list.get(position).getCar_no());
		viewHolder.car_type.setText(list.get(position).getCar_type());
		viewHolder.car_time.setText(list.get(position).getDtime());
		// A null slot clears the image, so a recycled row does not keep the previous row's picture
		// while its download is pending.
		viewHolder.car_img.setImageBitmap(bitmaps[position]);
		viewHolder.xiangmu.setText("项目:"+list.get(position).getXiangmm());
		
		// 返回View对象
		return convertView;
	}

	/**
	 * 异步下载图片Task
	 */
	class PicLoadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {

			for (int i = 0; i < CarImages.length; i++) {

				// Each URL is tried on its own; an exception is only logged and the loop moves on
				// to the next index.
				try {
					URL aryURI = new URL(CarImages[i]);
					URLConnection conn = aryURI.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					bitmaps[i] = bm;
					// One refresh per successful picture, so with three URLs the list is redrawn
					// up to three times.
					mHandler.post(mUpdateResults);
					is.close();
				} catch (Exception e) {
					Log.d("lg", "" + e);
				}

			}
			return null;
		}
	}

	private class ViewHolder {
		private TextView car_gongli;
		private TextView car_no;
		private TextView car_type;
		private TextView car_time;
		private TextView xiangmu;
		private ImageView car_img;
	}
}
