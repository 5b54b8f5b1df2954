/*
 * Binds car-package rows that show a date and a background picture, with the pictures downloaded
 * in the background from a parallel array of URLs. The constructor sizes a bitmap array to the URL
 * array and starts the download task, which fills slot i from URL i and posts a refresh to the
 * main thread after each picture. getView takes the row's picture from the slot at its position,
 * so the URL array must be at least as long as the package list.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.CarPackage;
import com.ralvelix.koo.util.AsyncImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class CarPackageAdapter extends BaseAdapter {
	private Context context;
	private List<CarPackage> list;
	private String[] imageURL;
	private Bitmap[] bitmap;
	private String user_id = null;
	private CarPackage carpackage;
	private AsyncImageLoader imageLoader;
	private ViewHolder viewHolder;
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Bound to the looper of the constructing thread; building the adapter on the main thread
	 * keeps the posted notifyDataSetChanged on the UI thread.
	 */
	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	public CarPackageAdapter(Context context, List<CarPackage> list,
			String[] strings) {
		super();
		this.context = context;
		this.list = list;
		System.out.println("listchangdu--> " + list.size());
		imageURL = strings;
		bitmap = new Bitmap[strings.length];
		System.out.println("素组长度--》" + strings.length);
		PicLoadTask picLoadTask = new PicLoadTask();
		picLoadTask.execute();
	}

	@Override
	public int getCount() {
		System.out.println("getCount--> " + list.size());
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
		CarPackage cp = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.package_test, null);
			preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
					Context.MODE_PRIVATE);
			viewHolder = new ViewHolder();
			viewHolder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.img_up = (ImageView) convertView.findViewById(R.id.package_up);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		System.out.println("走了没有");
		viewHolder.dateTv.setText(list.get(position).getDate());

		if (bitmap != null) {
			System.out.println("显示出来图片");
			// 设置背景的方式
			Drawable drawable = new BitmapDrawable(bitmap[position]);
			viewHolder.img_up.setBackgroundDrawable(drawable);
		}

		// 返回View对象
		return convertView;
	}

	/**
	 * 异步下载图片Task
	 */
	class PicLoadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {

			for (int i = 0; i < imageURL.length; i++) {
				System.out.println("真的有吗--》" + imageURL[i]);

				// A failed URL is logged and skipped, leaving its slot null while the remaining
				// URLs still download.
				try {
					URL aryURI = new URL(imageURL[i]);
					URLConnection conn = aryURI.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					bitmap[i] = bm;
					// One refresh per successful picture, so rows update as each one arrives.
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
		private TextView dateTv;
		private RelativeLayout rel_back;
		private ImageView img_up;
	}

}
