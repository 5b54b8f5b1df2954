/*
 * Binds order rows for booked masters, showing order number, date, status, goods count and total,
 * a horizontal strip of goods images, and the master's head picture, name, likes, work years and
 * rating. getView reads everything from the row's bean, chooses the video icon and appointment
 * label from the order type and video status, and loads the head picture through the image loader
 * from the URL at the row's position. Clicks start the video player or the evaluation screen with
 * extras from that bean, and a video click also sets a static flag shared by all instances.
 */
package com.ralvelix.koo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.MyMasterBean;
import com.ralvelix.koo.bean.OrderListModels;
import com.ralvelix.koo.custom.MyRecyclerView;
import com.ralvelix.koo.util.AsyncImageLoader;
import com.ralvelix.koo.ui.DemoPlayer;
import com.ralvelix.koo.ui.EvaluationOrdersActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class MyMasterAdapter extends BaseAdapter {

	public static String address;
	/**
	 * Static, so every adapter instance shares it; the video click listener sets it to true before
	 * starting the player.
	 */
	public static boolean isSelectVideo;
	public static OrderListModels mOrderListModels;
	public static boolean isDingdan = false;

	private Context context;
	private List<MyMasterBean> list;

	/**
	 * Head-picture URLs indexed like the list; getView reads headURL[position], so the array must
	 * be at least as long as the list.
	 */
	private String[] headURL;
	private Bitmap[] headBitmaps;
	private AsyncImageLoader imageLoader;

	private Bitmap[] bitmaps;
	private String[] imageURL;
	private String vstatus = null;
	private String json_status = null;
	private String status = null;
	private String order_id = null;
	private GalleryAdapter mAdapter;
	private ViewHolder viewHolder;

	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			notifyDataSetChanged();
		}
	};

	public MyMasterAdapter(Context context, List<MyMasterBean> list,
			ListView listview,  String[] headURL) {
		super();
		this.context = context;
		this.list = list;
		this.headURL = headURL;
		headBitmaps = new Bitmap[headURL.length];
		imageLoader = new AsyncImageLoader(context);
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
		// Final so the evaluation click listener can capture this row's bean.
		final MyMasterBean bean = list.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_master_item, null);

			viewHolder = new ViewHolder();
			viewHolder.item_order_num_title = (TextView) convertView
					.findViewById(R.id.tv_order_num_title_my_master);
			viewHolder.item_appointment_date = (TextView) convertView
					.findViewById(R.id.tv_appointment_date_my_master);
			viewHolder.item_cancel_order = (ImageView) convertView
					.findViewById(R.id.iv_cancel_order_my_master);
			viewHolder.item_goods_num = (TextView) convertView
					.findViewById(R.id.tv_goods_num_my_master);
			viewHolder.item_order_date = (TextView) convertView
					.findViewById(R.id.tv_order_date_my_master);
			viewHolder.item_goods_price = (TextView) convertView
					.findViewById(R.id.tv_goods_price_my_master);
			viewHolder.item_pay_order = (ImageView) convertView
					.findViewById(R.id.iv_pay_order_my_master);
			viewHolder.item_order_state = (TextView) convertView
					.findViewById(R.id.tv_order_state_my_master);
			viewHolder.hide_orno = (LinearLayout) convertView
					.findViewById(R.id.hide_my_master);
			viewHolder.item_cancel_order = (ImageView) convertView
					.findViewById(R.id.iv_cancel_order_my_master);
			viewHolder.vidio = (ImageView) convertView
					.findViewById(R.id.vidio_img);
			viewHolder.order_hint_call = (TextView) convertView
					.findViewById(R.id.order_hint_call_my_master);
			viewHolder.mGallery = (MyRecyclerView) convertView
					.findViewById(R.id.item_gallery_my_master);

			viewHolder.iv_my_master_head_my_master = (ImageView) convertView
					.findViewById(R.id.iv_my_master_head_my_master);
			viewHolder.my_master_name = (TextView) convertView
					.findViewById(R.id.my_master_name);
			viewHolder.my_master_count_ok = (TextView) convertView
					.findViewById(R.id.my_master_count_ok);
			viewHolder.my_master_work_years = (TextView) convertView
					.findViewById(R.id.my_master_work_years);
			viewHolder.my_master_appraise = (TextView) convertView
					.findViewById(R.id.my_master_appraise);
			viewHolder.iv_pay_order1_my_master = (ImageView) convertView
					.findViewById(R.id.iv_pay_order1_my_master);
			viewHolder.ll_master = (LinearLayout) convertView
					.findViewById(R.id.ll_master);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getOrder_sn, getAdd_time and getOrder_status are dereferenced with toString, so each
		// must be non-null for every bean.
		viewHolder.item_order_num_title.setText("订单号: "
				+ bean.getOrder_sn().toString());
		viewHolder.item_order_date.setText(bean.getAdd_time().toString());
		viewHolder.item_order_state.setText(bean.getOrder_status().toString());
		String[] temp = bean.getGoodsImgUrl();
		for (int i = 0; i < temp.length; i++) {
			System.out.println("temp--> " + temp[i]);
		}

		// A new horizontal layout manager and gallery adapter are attached on every bind, so a
		// recycled row shows this bean's goods images rather than the previous row's.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		viewHolder.mGallery.setLayoutManager(linearLayoutManager);

		mAdapter = new GalleryAdapter(context, temp);
		viewHolder.mGallery.setAdapter(mAdapter);

		// 设置商品条数
		viewHolder.item_goods_num.setText("共" + bean.getGoodsnum() + "件商品");

		// 设置商品价格
		viewHolder.item_goods_price.setText("订单金额:￥"
				+ bean.getGoods_amount());
		// 获取订单类型

		String type = bean.getOrder_type();
		vstatus = bean.getVstatus();
		// Type "10" shows a video icon chosen by vstatus and a master-appointment label; type "11"
		// hides the icon and shows a home-visit label. For example, type "10" with vstatus "2"
		// gives a visible vidio_ok icon that opens the player with status "2".
		if (type.equals("10")) {

			// vstatus "-1" and "0" clear the click listener so a recycled row cannot keep one from
			// an earlier bind; only "1" and "2" get a listener.
			if (vstatus.equals("-1")) {
				viewHolder.vidio.setVisibility(View.VISIBLE);
				viewHolder.vidio.setImageResource(R.drawable.vidio_no);
				viewHolder.vidio.setOnClickListener(null);

			} else if (vstatus.equals("0")) {
				viewHolder.vidio.setVisibility(View.GONE);
				viewHolder.vidio.setOnClickListener(null);

			} else if (vstatus.equals("1")) {
				viewHolder.vidio.setVisibility(View.VISIBLE);
				viewHolder.vidio.setImageResource(R.drawable.master_vidio_zhi);

				onViewclick(context, DemoPlayer.class, viewHolder.vidio,
						vstatus, bean.getOrder_id());
			} else if (vstatus.equals("2")) {
				viewHolder.vidio.setVisibility(View.VISIBLE);
				viewHolder.vidio.setImageResource(R.drawable.vidio_ok);

				onViewclick(context, DemoPlayer.class, viewHolder.vidio,
						vstatus, bean.getOrder_id());
			}
			viewHolder.item_appointment_date.setText("预约师傅时间: "
					+ bean.getShifu_shijian());

		} else if (type.equals("11")) {
			viewHolder.vidio.setVisibility(View.GONE);
			viewHolder.item_appointment_date.setText("预约上门时间: "
					+ bean.getShifu_shijian());
			
		}

		// The placeholder is set before the loader is asked, so the row shows it whenever the
		// loader returns null and a recycled row never keeps another master's picture.
		final String imgurl = headURL[position];
		viewHolder.iv_my_master_head_my_master.setTag(imgurl);
		viewHolder.iv_my_master_head_my_master
				.setImageResource(R.drawable.about_horse_jmd);
		if (!TextUtils.isEmpty(imgurl)) {
			Bitmap bitmap = imageLoader.loadImage(
					viewHolder.iv_my_master_head_my_master, imgurl);
			if (bitmap != null) {
				viewHolder.iv_my_master_head_my_master.setImageBitmap(bitmap);
			}
		}

		viewHolder.my_master_name.setText(bean.getCardoctor_name());
		viewHolder.my_master_count_ok.setText("点赞数: " + bean.getCount_ok()
				+ "次");
		viewHolder.my_master_work_years.setText("工龄年限: " + bean.getWork_years()
				+ "年");
		viewHolder.my_master_appraise.setText("客户评分: " + bean.getAppraise()
				+ "分");

		// Is_comment 0 shows the evaluate button; any other value hides it and overwrites the
		// status text set above with "已评价", which is why the status text is assigned first.
		int isShow = bean.getIs_comment();
		System.out.println("isShow--> " + isShow);
		if (isShow == 0) {
			viewHolder.iv_pay_order1_my_master.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_pay_order1_my_master.setVisibility(View.GONE);
			viewHolder.item_order_state.setText("已评价");
		}

		// Set on every bind, even when the button is hidden, and passes the whole bean as a
		// Serializable extra under "bean".
		viewHolder.iv_pay_order1_my_master
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context,
								EvaluationOrdersActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("bean", bean);
						intent.putExtras(bundle);
						context.startActivity(intent);

					}
				});

		return convertView;
	}

	/**
	 * Attaches a listener that starts the given activity with the order id and video status as
	 * extras "order_id" and "status", both captured at bind time.
	 */
	public void onViewclick(final Context context,
			final Class<?> activity, View view, final String status,
			final String orderId) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyMasterAdapter.isSelectVideo = true;
				Intent intent = new Intent(context, activity);

				intent.putExtra("order_id", orderId);
				intent.putExtra("status", status);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 异步下载图片Task
	 */
	class PicLoadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {

			// Downloads head pictures into headBitmaps in URL order, logging and skipping any that
			// fail, and posts a refresh after each one.
			for (int i = 0; i < headURL.length; i++) {
				try {
					URL aryURI = new URL(headURL[i]);
					URLConnection conn = aryURI.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					headBitmaps[i] = bm;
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
	 * Caches a row's views so findViewById runs only when the row is first inflated.
	 */
	private class ViewHolder {
		private MyRecyclerView mGallery;

		private TextView item_order_num_title;
		private TextView item_appointment_date;
		private ImageView item_cancel_order;
		private TextView item_goods_num;
		private TextView item_order_date;
		private TextView item_goods_price;
		private ImageView item_pay_order;
		private TextView item_order_state;
		private LinearLayout hide_orno;
		private ImageView vidio;
		private TextView order_hint_call;

		private TextView my_master_appraise;
		private TextView my_master_work_years;
		private TextView my_master_count_ok;
		private TextView my_master_name;
		private LinearLayout ll_master;

		private ImageView iv_my_master_head_my_master;
		private ImageView iv_pay_order1_my_master;

	}
}
