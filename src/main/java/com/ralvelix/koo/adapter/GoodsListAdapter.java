/*
 * Binds goods beans to grid items and caches each item's child views in a ViewHolder kept in the
 * view's tag. getView writes the name, the price and a sales line whose number is colored through
 * a span. It shows iv_show only when the parsed goods number is zero and always starts a load of
 * the goods picture. asyncImageLoad runs ImageLoadService on a new thread with fileCache and sends
 * the Uri to a Handler on the binding thread. The Handler applies the image only while the view's
 * tag still holds that path.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.GoodListBean;
import com.ralvelix.koo.util.ImageLoadService;

import java.io.File;
import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<GoodListBean> list;
	private String[] imageURL;
	private File fileCache;

	public GoodsListAdapter(Context context, List<GoodListBean> list,
			String[] imageURL, File fileCache) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageURL = imageURL;
		this.fileCache = fileCache;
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

	public View getView(final int position, View view, ViewGroup arg2) {

		ViewHolder viewHolder;

		// Child views are inflated and looked up only when no recycled view is passed in;
		// otherwise the holder comes back from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.november_jiyou_gridview_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.iv_show = (ImageView) view.findViewById(R.id.iv_show);
			viewHolder.iv_goods_img = (ImageView) view
					.findViewById(R.id.iv_goods_img);
			viewHolder.tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			viewHolder.tv_prices = (TextView) view.findViewById(R.id.tv_prices);
			viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 商品名称
		viewHolder.tv_content.setText(list.get(position).getGoods_name()
				.toString());

		// 价格
		viewHolder.tv_prices.setText("￥"
				+ list.get(position).getShop_price().toString());

		// 销量
		viewHolder.tv_count.setText("已售"
				+ list.get(position).getClick_count().toString() + "件");

		// 设置textview内容局部字体颜色
		SpannableStringBuilder builder = new SpannableStringBuilder(
				viewHolder.tv_count.getText().toString());

		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(253,
				76, 76));

		// The span runs from index 2, after the two-character prefix, to length - 1, before the
		// one-character suffix, so only the count is colored. For a count of "15" the text has
		// length 5, and the span covers indices 2 up to 4, which is "15".
		builder.setSpan(redSpan, 2, viewHolder.tv_count.length() - 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// This replaces the plain text set above, whose length gave the span its bounds.
		viewHolder.tv_count.setText(builder);

		// getGoods_number must hold an integer string, or parseInt throws NumberFormatException.
		int number = Integer.parseInt(list.get(position).getGoods_number()
				.toString());

		// Visibility is set in both branches because a recycled view would otherwise keep the
		// previous item's state.
		if (number == 0) {
			viewHolder.iv_show.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_show.setVisibility(View.GONE);
		}

		// A load starts for every item, so imageURL needs an entry at each position in list.
		asyncImageLoad(viewHolder.iv_goods_img, imageURL[position]);

		return view;
	}

	/**
	 * 
	 * @param imageview
	 *            要显示图片的imageview
	 * @param path
	 *            图片的URL地址
	 */
	public void asyncImageLoad(final ImageView imageview, final String path) {
		// Created without a Looper, this Handler binds to the calling thread's Looper, which is
		// the UI thread when called from getView.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Uri uri = (Uri) msg.obj;
				// The == check works because the tag is set to this same path String object below.
				if (uri != null && imageview != null
						&& imageview.getTag() == path) {
					imageview.setImageURI(uri);
				}
			}

		};
		Runnable runnable = new Runnable() {

			public void run() {

				try {
					Uri uri = ImageLoadService.getGoodsImage(path, fileCache);
					handler.sendMessage(handler.obtainMessage(10, uri));
				} catch (Exception e) {
					// On failure nothing is sent, so the image view keeps its earlier content.
					e.printStackTrace();
				}
			}
		};

		// Each bind starts a new thread, even for a recycled view. Only the
		// latest bind's path, kept in the tag, may set the image.
		imageview.setTag(path);
		new Thread(runnable).start();
	}

	public class ViewHolder {

		public ImageView iv_goods_img;
		public ImageView iv_show;
		public TextView tv_content;
		public TextView tv_prices;
		public TextView tv_count;

	}
}
