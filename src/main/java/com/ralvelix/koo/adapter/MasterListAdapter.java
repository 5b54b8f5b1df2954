/*
 * Binds a list of MasterBean records to list rows showing name, work years, rating, experience, a
 * head picture and a nested list of car brands. The constructor starts PicLoadTask, which
 * downloads every URL in imageURL one after another into the bitmaps array at the same index.
 * After each picture it posts a refresh to the main thread, so rows redraw as pictures arrive.
 * getView reads bitmaps by row position, so picture i belongs to row i, and rows whose picture has
 * not arrived yet show no image.
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.MasterBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

@SuppressLint("InflateParams")
public class MasterListAdapter extends BaseAdapter {

	private List<MasterBean> list;
	private Context context;

	private MasterBean bean;
	private ViewHolder viewHolder;
	Bitmap bm;
	private Thread mThread;
	private MasterAdapter adapter;
	private Bitmap headBitmap;
	private String headUrl;

	/**
	 * Downloads headUrl through returnBitMap into bm, then sends message 1 so hander applies it on
	 * the handler's thread.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			bm = returnBitMap(headUrl);
			hander.sendEmptyMessage(1);

		}
	};

	/**
	 * On message 1, puts bm into the head view of whichever holder viewHolder points at, which is
	 * the row bound most recently by getView.
	 */
	Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				viewHolder.itemHead.setImageBitmap(bm);
				break;
			default:
				break;
			}
		}
	};

	private String[] imageURL; // 图片路径
	private Bitmap[] bitmaps;

	/**
	 * A Handler built with no arguments is tied to the looper of the thread that creates the
	 * adapter, so posted runnables run there and not on the download thread.
	 */
	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	final Handler mHandlerHead = new Handler();
	final Runnable mUpdateResultsHead = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	public MasterListAdapter(Context context, List<MasterBean> list,
			String[] imageURL) {
		this.context = context;
		this.list = list;
		this.imageURL = imageURL;
		// getView indexes this array by row position, so imageURL needs at least getCount()
		// entries.
		this.bitmaps = new Bitmap[imageURL.length];
		PicLoadTask picLoadTask = new PicLoadTask();
		picLoadTask.execute();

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

		// A fresh holder is made on every call; for a recycled row it is replaced by the one
		// stored in the view's tag.
		viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.master_list_item, null);

			viewHolder.itemHead = (ImageView) convertView
					.findViewById(R.id.iv_head);
			viewHolder.itemName = (TextView) convertView
					.findViewById(R.id.master_name);
			viewHolder.itemZans = (TextView) convertView
					.findViewById(R.id.master_zan);
			viewHolder.itemAge = (TextView) convertView
					.findViewById(R.id.master_age);
			viewHolder.itemScoring = (TextView) convertView
					.findViewById(R.id.master_goal);
			viewHolder.itemWorks = (TextView) convertView
					.findViewById(R.id.master_exp);
			viewHolder.itemLv = (ListView) convertView
					.findViewById(R.id.lv_master);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.itemName.setText(bean.getCardoctor_name());
		viewHolder.itemAge.setText("工龄: " + bean.getWork_years() + "年");
		viewHolder.itemScoring.setText("客户评分: " + bean.getAppraise() + "分");
		viewHolder.itemWorks.setText("履历: " + bean.getWork_experience());
		// Null until PicLoadTask has stored this position's picture; the posted refresh rebinds
		// the row once it has.
		viewHolder.itemHead.setImageBitmap(bitmaps[position]);

		// A new MasterAdapter is built on every bind, so the nested brand list always matches the
		// bean now shown in this row.
		adapter = new MasterAdapter(context, bean.getCar_brand());
		System.out.println("长度--> " + bean.getCar_brand().length);
		viewHolder.itemLv.setAdapter(adapter);

		return convertView;
	}

	// 获取图片

	public Bitmap returnBitMap(String url) {
		// Opens an HTTP connection to url and decodes the response into a Bitmap. It returns null
		// when decoding fails or an IOException is caught, and after decoding it posts a refresh
		// to mHandlerHead.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			mHandlerHead.post(mUpdateResultsHead);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/**
	 * 异步加载图片
	 */
	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			// Pictures load one at a time in array order; a failure is logged and skipped, leaving
			// that slot null while later URLs still load.
			for (int i = 0; i < imageURL.length; i++) {

				try {
					URL aryURI = new URL(imageURL[i]);
					URLConnection conn = aryURI.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					bitmaps[i] = bm;
					// Each stored picture triggers its own notifyDataSetChanged on the main
					// handler, so rows fill in one by one.
					mHandler.post(mUpdateResults);
					is.close();
				} catch (Exception e) {
					Log.d("lg", "" + e);
				}

			}

			return null;
		}

	}

	/**
	 * Downloads the single picture at headUrl into headBitmap and posts a refresh, the same way
	 * PicLoadTask does for one URL.
	 */
	class PicLoadTaskHead extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				URL aryURI = new URL(headUrl);
				URLConnection conn = aryURI.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bm = BitmapFactory.decodeStream(is);
				headBitmap = bm;
				mHandlerHead.post(mUpdateResultsHead);
				is.close();
			} catch (Exception e) {
				Log.d("lg", "" + e);
			}
			return null;
		}

	}

	private class ViewHolder {

		private ImageView itemIcon;
		private ImageView itemIconOther;
		private ImageView itemHead;
		private TextView itemName;
		private TextView itemZans;
		private TextView itemAge;
		private TextView itemScoring;
		private TextView itemWorks;
		private ListView itemLv;

	}

}
