/*
 * Binds a list of CleanOrderBean car-wash orders to order_clean_item rows that show order number,
 * date, state, address, phone, price and a picture. The constructor starts PicLoadTask, which
 * downloads one bitmap for each imageURL entry, prefixed with PublicUrlPath.WASH_REPAIRPLANT, into
 * the bitmaps array. After each download it posts mUpdateResults to mHandler, and that runs
 * notifyDataSetChanged on the handler's thread. getView then reads the bitmap slot with the same
 * index as the row, so imageURL, bitmaps and the order list are matched by position.
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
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
import com.ralvelix.koo.bean.CleanOrderBean;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 洗车订单的Adapter
 *
 */
@SuppressLint("InflateParams")
public class CleanOrderAdapter extends BaseAdapter {

	private Context context;
	private List<CleanOrderBean> list;
	/**
	 * Shared by all getView calls and reassigned on each call, so it only holds the holder of the
	 * row being bound.
	 */
	private ViewHolder viewHolder;
	/**
	 * Relative image paths, one per row in list order; the server prefix is added at download
	 * time.
	 */
	private String[] imageURL;
	/**
	 * Written by the background task; a slot stays null until its download finishes, and stays
	 * null if that download fails.
	 */
	private Bitmap[] bitmaps;

	public CleanOrderAdapter(Context context, List<CleanOrderBean> list, String[] imageURL) {
		this.context = context;
		this.list = list;
		this.imageURL = imageURL;
		// Allocated before the task starts, so the worker thread always has a slot to write for
		// each URL.
		this.bitmaps = new Bitmap[imageURL.length];

		PicLoadTask picLoadTask = new PicLoadTask();
		// Downloads begin as soon as the adapter is constructed, not when rows are first drawn.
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

	/**
	 * Field initializers run before the constructor body, so this Handler exists before the task
	 * is started; it is bound to the looper of the thread that builds the adapter, so the refresh
	 * runs there and not on the download thread.
	 */
	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	/** 异步加载图片 */
	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			// URLs are fetched one after another; an exception in one iteration is caught and
			// logged, so the loop moves on and that slot keeps null.
			for (int i = 0; i < imageURL.length; i++) {
				try {
					URL url = new URL(PublicUrlPath.WASH_REPAIRPLANT + imageURL[i]);
					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					// The slot is filled before the refresh is posted, so the redraw triggered for
					// image i can already see it.
					bitmaps[i] = bm;
					// One refresh per image: with 5 URLs that all succeed, notifyDataSetChanged is
					// posted 5 times.
					mHandler.post(mUpdateResults);
					is.close();
				} catch (Exception e) {
					Log.d("", "" + e);
				}

			}
			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CleanOrderBean bean = list.get(position);
		// Inflating with a null parent is what the InflateParams suppression on the class covers.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_clean_item, null);
			viewHolder = new ViewHolder();

			viewHolder.item_clean_order_num = (TextView) convertView.findViewById(R.id.tv_order_clean_num);
			viewHolder.item_clean_order_date = (TextView) convertView.findViewById(R.id.tv_order_clean_date);
			viewHolder.item_clean_order_state = (TextView) convertView.findViewById(R.id.tv_order_clean_state);

			viewHolder.item_clean_order_addressInfo = (TextView) convertView.findViewById(R.id.tv_clean_address_info);
			viewHolder.item_clean_order_address = (TextView) convertView.findViewById(R.id.tv_clean_address);
			viewHolder.item_clean_order_telphone = (TextView) convertView.findViewById(R.id.tv_clean_telphone);
			viewHolder.item_clean_order_price = (TextView) convertView.findViewById(R.id.tv_goods_clean_price);

			viewHolder.item_clean_order_img = (ImageView) convertView.findViewById(R.id.iv_clean_map);

			// The holder is stored on the row view so a recycled view skips the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The empty-string concatenation turns whatever the getter returns into text before it is
		// set; the same is done for the price.
		viewHolder.item_clean_order_num.setText("" + bean.getCleanOrderNum());
		viewHolder.item_clean_order_date.setText(bean.getCleanOrderDate());
		viewHolder.item_clean_order_state.setText(bean.getCleanOrderState());

		viewHolder.item_clean_order_addressInfo.setText(bean.getCleanOrderAddressInfo());
		viewHolder.item_clean_order_address.setText(bean.getCleanOrderAddress());
		viewHolder.item_clean_order_telphone.setText(bean.getCleanOrderTelphone());
		viewHolder.item_clean_order_price.setText("" + bean.getCleanOrderPrice());

		// position must be below imageURL.length; while the image is still loading the slot is
		// null and the view shows no bitmap.
		viewHolder.item_clean_order_img.setImageBitmap(bitmaps[position]);

		return convertView;
	}

	/**
	 * Caches the row's views, found once when the row is inflated.
	 */
	private class ViewHolder {

		private TextView item_clean_order_num,		// 订单号
				item_clean_order_date,				// 订单日期
				item_clean_order_addressInfo,		// 地址信息
				item_clean_order_address,			// 详细地址
				item_clean_order_telphone,			// 电话
				item_clean_order_state,				// 状态
				item_clean_order_price;				// 价格

		private ImageView item_clean_order_img;		// 地址图片信息

	}

}
