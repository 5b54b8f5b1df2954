/*
 * Shows CarPackage rows, each with a background image, an icon and five text fields coloured from
 * the item. The constructor sizes one Uri array from imageURL and one from iconUrl, then starts
 * two AsyncTasks. Each task fetches its URLs through ImageLoadService.getGoodsImage into cache,
 * stores the Uri at the same index, and posts a refresh. getView reads both arrays by list
 * position, so rows show no image until their slot is filled. Both arrays must therefore be at
 * least as long as list.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.CarPackage;
import com.ralvelix.koo.util.AsyncImageLoader;
import com.ralvelix.koo.util.ImageLoadService;

import java.io.File;
import java.util.List;

public class CarPackageAdapter9 extends BaseAdapter {
	private String user_id = null;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private SharedPreferences preferences;
	/**
	 * Created on the constructing thread, so the posted mUpdateResults runs notifyDataSetChanged
	 * there, not on the task's worker thread.
	 */
	final Handler mHandler = new Handler();
	private String[] imageURL;
	private String[] iconUrl;
	private File cache;
	/**
	 * Filled by PicLoadTask and PicLoadTask1. A slot stays null until its fetch succeeds, and
	 * stays null for good if it fails.
	 */
	Uri[] bm;
	Uri[] bmIcon;
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};
	private Context context;
	private List<CarPackage> list;
	private CarPackage carpackage;
	private Bitmap[] bitmap;
	private Bitmap[] bitmapIcon;
	private AsyncImageLoader imageLoader;

	public CarPackageAdapter9(Context context, List<CarPackage> list, String[] imageURL, String[] iconUrl, File cache) {
		this.context = context;
		this.list = list;
		this.imageURL = imageURL;
		this.iconUrl = iconUrl;
		this.cache = cache;
		bm = new Uri[imageURL.length];
		bmIcon = new Uri[iconUrl.length];

		bitmap = new Bitmap[imageURL.length];
		// AsyncTask.execute uses a shared serial executor, so the icon task starts only after
		// every background image has been tried.
		PicLoadTask muTask = new PicLoadTask();
		muTask.execute();

		bitmapIcon = new Bitmap[iconUrl.length];
		PicLoadTask1 muTask1 = new PicLoadTask1();
		muTask1.execute();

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

		final CarPackage cp = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.package_item9, null);
			preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
			viewHolder = new ViewHolder();
			viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			viewHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_project_kind_icon);

			viewHolder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
			viewHolder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
			viewHolder.tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);
			viewHolder.tv_name4 = (TextView) convertView.findViewById(R.id.tv_name4);
			viewHolder.tv_name5 = (TextView) convertView.findViewById(R.id.tv_name5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String color = list.get(position).getColor();
		String Lott_type = list.get(position).getLott_type();
		String feilei = list.get(position).getFeilei();
		// The stored colour has no leading '#'; "FF6600" becomes "#FF6600". Text that is not valid
		// hex makes Color.parseColor throw IllegalArgumentException. tv_name5 keeps its layout
		// colour.
		viewHolder.tv_name1.setTextColor(Color.parseColor("#" + color));
		viewHolder.tv_name2.setTextColor(Color.parseColor("#" + color));
		viewHolder.tv_name3.setTextColor(Color.parseColor("#" + color));
		viewHolder.tv_name4.setTextColor(Color.parseColor("#" + color));

		// An empty feilei shows "%" after the price, so price "8" reads "8" "%"; otherwise the
		// second field is blank and feilei is shown. A null feilei throws here.
		if (feilei.equals("")) {
			viewHolder.tv_name1.setText(list.get(position).getPrice());
			viewHolder.tv_name2.setText("%");
			viewHolder.tv_name3.setText(list.get(position).getFeilei());
			viewHolder.tv_name4.setText(list.get(position).getLott_name());
			// Appending "" turns the date into a String, so setText uses its text overload
			// whatever type getDate returns.
			viewHolder.tv_name5.setText(list.get(position).getDate() + "");
		} else {
			viewHolder.tv_name1.setText(list.get(position).getPrice());
			viewHolder.tv_name2.setText("");
			viewHolder.tv_name3.setText(list.get(position).getFeilei());
			viewHolder.tv_name4.setText(list.get(position).getLott_name());
			viewHolder.tv_name5.setText(list.get(position).getDate() + "");
		}
		// Either Uri may still be null while loading, and setImageURI(null) shows no image.
		viewHolder.iv_bg.setImageURI(bm[position]);
		viewHolder.iv_icon.setImageURI(bmIcon[position]);

		return convertView;
	}

	private class ViewHolder {

		private TextView tv_name1;
		private TextView tv_name2;
		private TextView tv_name3;
		private TextView tv_name4;
		private TextView tv_name5;
		private LinearLayout ll_item;
		private ImageView iv_bg;
		private ImageView iv_icon;

	}

	private ViewHolder viewHolder;

	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... file) {

			// Every successful slot posts its own refresh, so n images can cause up to n redraws.
			for (int i = 0; i < imageURL.length; i++) {
				try {
					bm[i] = ImageLoadService.getGoodsImage(imageURL[i], cache);
					mHandler.post(mUpdateResults);

				} catch (Exception e) {
					// A failure for one URL is only logged; that slot stays null and the loop
					// continues.
					Log.d("", "" + e);
				}
			}
			return null;
		}
	}

	class PicLoadTask1 extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... file) {

			for (int i = 0; i < iconUrl.length; i++) {
				try {
					bmIcon[i] = ImageLoadService.getGoodsImage(iconUrl[i], cache);
					mHandler.post(mUpdateResults);

				} catch (Exception e) {
					Log.d("", "" + e);
				}
			}
			return null;
		}
	}
}
