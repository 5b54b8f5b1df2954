/*
 * Shows the goods of an order as rows with name and quantity, brand plus a second name, price and
 * a thumbnail. The constructor starts PicLoadTask, which adds the PublicUrlPath.ORDERCENTER_IMG
 * prefix to each image path, downloads and decodes it into bitmaps at the same index, and posts a
 * refresh after each one. getView reads the thumbnail by row position, so image path i belongs to
 * goods row i.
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
import com.ralvelix.koo.bean.GoodsModels;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

@SuppressLint("InflateParams")
public class OrderDetailAdapter extends BaseAdapter {

	private List<GoodsModels> list;
	private Context context;
	private ViewHolder viewHolder;
	private String[] imageURL; // 图片路径
	private Bitmap[] bitmaps;

	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	// 装载数据,绑定数据
	public OrderDetailAdapter(Context context, List<GoodsModels> list,
			String[] images) {
		this.context = context;
		this.list = list;
		this.imageURL = images;
		// getView indexes this array by row position, so images needs at least as many entries as
		// list.
		this.bitmaps = new Bitmap[imageURL.length];
		PicLoadTask picLoadTask = new PicLoadTask();
		picLoadTask.execute();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// 一一装配
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_detail_item, null);
			viewHolder = new ViewHolder();
			viewHolder.goods_name = (TextView) convertView
					.findViewById(R.id.tv_order_detail_item_good_name);
			viewHolder.goods_name2 = (TextView) convertView
					.findViewById(R.id.tv_order_detail_item_good_info);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.tv_order_detail_item_good_price);
			viewHolder.goods_thumb = (ImageView) convertView
					.findViewById(R.id.iv_clean_map);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String goodsnumber = list.get(position).get_goods_number();
		String goodsname = list.get(position).get_goodsname();
		// Name and quantity are joined by "×", for example "Oil" and "2" give "Oil×2".
		viewHolder.goods_name.setText(goodsname + "×" + goodsnumber);
		String brandname = list.get(position).get_brand_name();
		String goodsname2 = list.get(position).getgoods_name2();
		// Missing values arrive as the literal text "null"; the second line appears only when
		// neither brand nor second name is "null", and is cleared otherwise so a recycled row
		// keeps no old text.
		if (!goodsname2.equals("null") && !brandname.equals("null")) {
			viewHolder.goods_name2.setText(brandname + goodsname2);
		} else {
			viewHolder.goods_name2.setText("");
		}
		viewHolder.money.setText(list.get(position).get_money_1());

		// Null until the download for this position has finished; the refresh posted after each
		// download rebinds the row.
		viewHolder.goods_thumb.setImageBitmap(bitmaps[position]);

		return convertView;

	}

	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			for (int i = 0; i < imageURL.length; i++) {

				try {
					// Image paths are relative, so the full address is the ORDERCENTER_IMG prefix
					// followed by the path.
					URL aryURI = new URL(PublicUrlPath.ORDERCENTER_IMG
							+ imageURL[i]);
					System.out.println("图片路径--->" + PublicUrlPath.ORDERCENTER_IMG
							+ imageURL[i]);
					URLConnection conn = aryURI.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					bitmaps[i] = bm;
					// A refresh is posted after each picture, so thumbnails appear one by one on
					// the main thread.
					mHandler.post(mUpdateResults);
					is.close();
				} catch (Exception e) {
					// A failed download is only logged; its slot stays null and the loop continues
					// with the next path.
					Log.d("lg", "" + e);
				}

			}

			return null;
		}

	}

	private class ViewHolder {

		private ImageView goods_thumb;
		// 标题内容
		private TextView goods_name;
		private TextView goods_name2;
		private TextView money;

	}

}
