/*
 * Binds a list of OrderListModels to rows of an order list. Each row's action images come from the
 * order status ("0", "1", "7", "2"), the pay status ("0", "2") and whether is_jmd is "0" (plain
 * row) or not (row with technician panel, avatar and video icon). Clicks open detail, evaluation,
 * video or dialer screens, or a pay-method dialog that hands the order to CustomWXTools or
 * AlipayTools. Cancel and delete confirmations run a request on a worker thread. mHandler receives
 * the result on the thread that built the adapter and edits the shared list in place. The id of
 * the pending order passes from dialog to worker through the order_id and tempID fields.
 */
package com.ralvelix.koo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvelix.koo.CustomWXTools;
import com.ralvelix.koo.R;
import com.ralvelix.koo.SystemUtil;
import com.ralvelix.koo.adapter.GalleryAdapter.OnItemClickLitener;
import com.ralvelix.koo.bean.OrderListModels;
import com.ralvelix.koo.custom.MyRecyclerView;
import com.ralvelix.koo.util.AsyncImageLoader;
import com.ralvelix.koo.ui.AlipayTools;
import com.ralvelix.koo.ui.DemoPlayer9;
import com.ralvelix.koo.ui.EvaluationOrdersActivity;
import com.ralvelix.koo.ui.Order_Detail_Activity;
import com.ralvelix.koo.ui.Order_Detail_Shang;
import com.ralvelix.koo.ui.Order_Detail_dian;
import com.ralvelix.koo.ui.WebViewActivity;
import com.ralvelix.koo.ui.WebView_shangmen;
import com.ralvelix.koo.ui.WebViewtechnicianActivity;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getView overwrites the per-row instance fields (viewHolder, vstatus, date, time, order_type,
 * car_doctor_id, mAdapter) on every call. They therefore describe only the row bound most
 * recently, which is why the click listeners capture local finals such as bean and payButton
 * instead.
 */
public class MaintenanceOrderAdapter extends BaseAdapter {
	/**
	 * The constructor stores the caller's list reference as is. The status change and row removal
	 * done in mHandler therefore also change the caller's list.
	 */
	private List<OrderListModels> list;
	private Context context;
	private AsyncImageLoader imageLoader;
	/**
	 * Avatar paths indexed by list position. getView reads imageURL[position] for every non-plain
	 * row, so the array must be at least as long as the list for those rows.
	 */
	private String[] imageURL;
	private ViewHolder viewHolder;
	/**
	 * Filled by PicLoadTask at the same index as the matching imageURL entry.
	 */
	private Bitmap[] bitmaps;
	/**
	 * Video status of the row being bound. "0" hides the icon, "-1" shows a disabled placeholder,
	 * and "1" and "2" open DemoPlayer9.
	 */
	private String vstatus = null ;

	/**
	 * These flags are static, so every adapter instance and other screens share them. The
	 * detail-page, video and isDingdan flags are only ever set to true in this class. Only the two
	 * payment-state flags are reset, inside the pay dialog.
	 */
	public static boolean isDingdan = false; // 是否是订单无跳转返回
	public static boolean isCenter = false; // 是否是个人中心返回，
	public static boolean isDaoDianWanGongStates = false; // 到店保养完工且已付款状态
	public static boolean isDaoDianWeiXinStates = false; // 到店保养完工且微信付款状态
	public static boolean isPuTongStates = false; // 普通保养的订单
	public static boolean isShangMenWeiXinStates = false; // 上门保养微信付款状态
	public static boolean isShangMenWanGongStates = false; // 上门保养完工并且不需要再付款的
	public static boolean isAdapterDaoDianStates = false; // 跳转到到店订单详情页
	public static boolean isAdapterPuTongStates = false; // 跳转到普通订单详情页
	public static boolean isAdapterShangMenStates = false; // 跳转到上门订单详情页
	public static boolean isSelectVideo = false; // 是否查看视频
	/**
	 * Date and time split from get_order_time. For a 19-character stamp such as "YYYY-MM-DD
	 * hh:mm:ss", substring(0, 10) gives the 10-character date and substring(11, 19) skips the
	 * separator at index 10 to give the 8-character time. A shorter string throws
	 * StringIndexOutOfBoundsException.
	 */
	private String date = null, time = null;

	/**
	 * 取消订单
	 */
	private String order_id = null;
	/**
	 * Raw delete response, written on the worker thread in mRunnable_dele.
	 */
	private String json_delete = null;
	/**
	 * Raw cancel response, written by mRunnable and read by mHandler on CANCEL_RESULT.
	 */
	private String json_status = null;
	/**
	 * Result of parsing json_status. Only "0" changes the row.
	 */
	private String status = null;
	/**
	 * Guard used by Thread_delete.
	 */
	private Thread mThread;
	/**
	 * Passed to SystemUtil.isInstallWx before the order is handed to CustomWXTools.
	 */
	private final String WX_PACKAGE_NAME = "com.tencent.mm";// 微信客户端的包名
	/**
	 * Holds the last payment helper created from the pay dialog. Nothing else is called on it
	 * here.
	 */
	CustomWXTools WXTools;
	AlipayTools alipay;
	/**
	 * The order last handed to CustomWXTools, published statically for other screens.
	 */
	public static OrderListModels mOrderListModels;
	public static String address;

	/**
	 * Message codes for mHandler. mRunnable sends CANCEL_RESULT and mRunnable_dele sends
	 * DELETE_SUCCESS.
	 */
	private static final int CANCEL_RESULT = 1003;
	private static final int DELETE_SUCCESS = 1020;
	private static final int DELETE_FAILEDE = 1021;
	/**
	 * Rebuilt for each bound row, so it refers only to the gallery of the latest row.
	 */
	private GalleryAdapter mAdapter;
	/**
	 * Copied from the row being bound and only printed there.
	 */
	private String order_type = null, car_doctor_id = null;
	/**
	 * Set from the order when one of its gallery images is clicked. They choose the detail screen.
	 */
	String order_type1, car_doctor1;

	/**
	 * List position of the order confirmed in showCustomAlert. mHandler uses it to mark that row
	 * cancelled.
	 */
	int tempID;
	
	

	/**
	 * Keeps the list and the avatar path array by reference and creates the image loader. getView
	 * reads both by the same position index.
	 */
	public MaintenanceOrderAdapter(Context context, List<OrderListModels> list,
			ListView listview, String[] imageURL) {
		super();
		this.context = context;
		this.list = list;
		this.imageLoader = new AsyncImageLoader(context);
		this.imageURL = imageURL;
	}

	/**
	 * Follows the live list size, so a row removed in mHandler disappears after
	 * notifyDataSetChanged.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when a row above is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row in three stages. First the shared texts and state label, then the action
	 * images chosen by is_jmd, order status and pay status, then the image gallery and every click
	 * listener. New listeners are attached on each call, replacing those a recycled view carried.
	 */
	@SuppressLint({ "InflateParams", "SdCardPath" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("不是devuser");
		// Held as a final local so each listener made below acts on this row's order, not on a
		// later row's.
		final OrderListModels bean = list.get(position);// 得到每个item的数据

		// A new view is inflated once and its children are cached in a holder stored as the tag.
		// Recycled views skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_maintenance_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_order_num_title = (TextView) convertView
					.findViewById(R.id.tv_order_num_title);
			viewHolder.item_appointment_date = (TextView) convertView
					.findViewById(R.id.tv_appointment_date);
			viewHolder.item_goods_num = (TextView) convertView
					.findViewById(R.id.tv_goods_num);
			viewHolder.item_order_date = (TextView) convertView
					.findViewById(R.id.tv_order_date);
			viewHolder.item_goods_price = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			viewHolder.item_pay_order = (ImageView) convertView
					.findViewById(R.id.iv_pay_order);
			viewHolder.item_order_state = (TextView) convertView
					.findViewById(R.id.tv_order_state);
			viewHolder.hide_orno = (LinearLayout) convertView
					.findViewById(R.id.hide);
			viewHolder.item_cancel_order = (ImageView) convertView
					.findViewById(R.id.iv_cancel_order);
			viewHolder.order_hint_call = (TextView) convertView
					.findViewById(R.id.order_hint_call);
			viewHolder.mGallery = (MyRecyclerView) convertView
					.findViewById(R.id.item_gallery);
			viewHolder.appraise = (TextView) convertView
					.findViewById(R.id.tv_master_age);
			viewHolder.cardoctor_name = (TextView) convertView
					.findViewById(R.id.tv_master_name);
			viewHolder.count_ok = (TextView) convertView
					.findViewById(R.id.tv_good_time);
			viewHolder.work_years = (TextView) convertView
					.findViewById(R.id.tv_score);
			viewHolder.header_img = (ImageView) convertView
					.findViewById(R.id.master_img);
			viewHolder.img_vidio = (ImageView) convertView
					.findViewById(R.id.order_vidio);
			viewHolder.order_shi = (TextView) convertView
					.findViewById(R.id.tv_order_shi);
			viewHolder.rel_master_information = (RelativeLayout) convertView
					.findViewById(R.id.master_information);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		vstatus = bean.getVstatus();

		// Both parts are cut from the same order-time string. See the field comment for the index
		// layout.
		date = bean.get_order_time().substring(0, 10);
		time = bean.get_order_time().substring(11, 19);

		viewHolder.item_order_num_title.setText("订单号:" + bean.get_order_sn());
		viewHolder.item_goods_num.setText("共" + bean.get_order_num() + "件商品");
		viewHolder.item_goods_price.setText("订单金额:￥" + bean.get_money());
		viewHolder.item_order_date.setText(date);
		viewHolder.order_shi.setText(time);

		// A code other than these four leaves the label with the text of whatever row last used
		// this view.
		if (bean.getNew_order_status().equals("0")) { // 待服务
			viewHolder.item_order_state.setText("待服务");
		} else if (bean.getNew_order_status().equals("1")) { // 已接单
			viewHolder.item_order_state.setText("已接单");
		} else if (bean.getNew_order_status().equals("7")) { // 已完工
			viewHolder.item_order_state.setText("已完工");
		} else if (bean.getNew_order_status().equals("2")) { // 已取消
			viewHolder.item_order_state.setText("已取消");
		}

		// 已取消、或待服务且未付款的订单隐藏客服电话
		if (bean.getNew_order_status().equals("2")
				|| (bean.getNew_order_status().equals("0") && bean
						.getNew_pay_status().equals("0"))) {
			viewHolder.order_hint_call.setVisibility(View.GONE);
		} else {
			viewHolder.order_hint_call.setVisibility(View.VISIBLE);
		}

		// Both buttons are re-enabled first, because a recycled view may still be disabled from an
		// earlier paid row. Only the paid branches below disable them again.
		viewHolder.item_cancel_order.setEnabled(true);
		viewHolder.item_pay_order.setEnabled(true);
		order_type = bean.getOrder_type();
		car_doctor_id = bean.getCardoctor_id();
		String is_jmd = bean.getIs_jmd();
		System.out.println("2020--> order_type--> " + order_type
				+ "car_doctor_id" + car_doctor_id);
		
		// Plain row. The technician panel is hidden, and the video icon is made INVISIBLE, so it
		// keeps its layout space. When the order is accepted or finished but unpaid (1/0 or 7/0),
		// the pay image goes on the cancel button and its click forwards to the pay button. A pay
		// status other than "0" or "2" matches no branch and keeps the recycled view's images.
		if (is_jmd.equals("0")) { // 普通订单
			System.out.println("不是云途养车");

			viewHolder.rel_master_information.setVisibility(View.GONE);
			viewHolder.img_vidio.setVisibility(View.INVISIBLE);
			viewHolder.item_appointment_date.setText("预约时间:"
					+ bean.get_yuyue_date());

			if (bean.getNew_order_status().equals("2")) { // 已取消
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order
						.setImageResource(R.drawable.delete);
				viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
			} else if ((bean.getNew_order_status().equals("0")) && (bean.getNew_pay_status().equals("0"))) {
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order
						.setImageResource(R.drawable.cancel_order);
				viewHolder.item_pay_order.setVisibility(View.VISIBLE);
				viewHolder.item_pay_order.setImageResource(R.drawable.pay_order);
			} else if ((bean.getNew_order_status().equals("0"))
						&& (bean.getNew_pay_status().equals("2"))) {
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order.setImageResource(R.drawable.payed);
				viewHolder.item_cancel_order.setEnabled(false);
				viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
			} else if (bean.getNew_order_status().equals("1") && bean.getNew_pay_status().equals("0")) {
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order.setImageResource(R.drawable.pay_order);
				viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
			} else if (bean.getNew_order_status().equals("1") && bean.getNew_pay_status().equals("2")) {
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order
						.setImageResource(R.drawable.payed);
				viewHolder.item_cancel_order.setEnabled(false);
				viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
			} else if (bean.getNew_order_status().equals("7") && bean.getNew_pay_status().equals("0")) {
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
				viewHolder.item_cancel_order.setImageResource(R.drawable.pay_order);
			} else if (bean.getNew_order_status().equals("7") && bean.getNew_pay_status().equals("2")) {
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order.setImageResource(R.drawable.payed);
				viewHolder.item_cancel_order.setEnabled(false);
				viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
			}
			
		} else { // 品牌订单
			System.out.println("是云途养车");
			viewHolder.rel_master_information.setVisibility(View.VISIBLE);// 显示技师头像，名称，工作年限，评分等。

			System.out.println("看看" + bean.get_order_id() + "   " + vstatus);

			if (vstatus.equals("0")) {
				viewHolder.img_vidio.setVisibility(View.GONE);
			} else if (vstatus.equals("-1")) {
				viewHolder.img_vidio.setEnabled(false);
				viewHolder.img_vidio.setVisibility(View.VISIBLE);
				viewHolder.img_vidio.setImageResource(R.drawable.vidio_no);
				// A no-op listener replaces any player listener this recycled view got from an
				// earlier row, so the placeholder opens nothing.
				viewHolder.img_vidio.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						System.out.println("啥也不执行");
					}
				});
				
			} else if (vstatus.equals("1")) {
				viewHolder.img_vidio.setEnabled(true);
				viewHolder.img_vidio.setVisibility(View.VISIBLE);
				viewHolder.img_vidio.setImageResource(R.drawable.master_vidio_zhi);
				// Attaches a listener that opens DemoPlayer9 with this row's order id and video
				// status.
				onViewclick(context,DemoPlayer9.class,viewHolder.img_vidio,vstatus,bean.get_order_id());
				
			} else if (vstatus.equals("2")) {
				viewHolder.img_vidio.setEnabled(true);
				viewHolder.img_vidio.setVisibility(View.VISIBLE);
				viewHolder.img_vidio.setImageResource(R.drawable.vidio_ok);				
				onViewclick(context,DemoPlayer9.class,viewHolder.img_vidio,vstatus,bean.get_order_id());
				
				
				
			}
			 
			viewHolder.item_appointment_date.setText("预约时间:"
					+ bean.getShifu_shijian());
			viewHolder.cardoctor_name.setText(bean.getCardoctor_name());
			viewHolder.appraise.setText("工龄: " + bean.getWork_years() + "年");
			viewHolder.count_ok.setText("点赞数: " + bean.getCount_ok() + "次");
			viewHolder.work_years.setText("客户评分: " + bean.getAppraise() + "分");

			// 显示头像
			String imgurl = imageURL[position];
			System.out.println("8-9 --> " + imgurl);
			// 将URL与ImageView绑定
			viewHolder.header_img.setTag(imgurl);
			// 给定默认图片
			viewHolder.header_img.setImageResource(R.drawable.f);
			// 从网络中获取相应的图片
			if (!TextUtils.isEmpty(imgurl)) {
				// Only a non-null bitmap is applied here. On null the default image set just above
				// stays in place.
				Bitmap bitmap = imageLoader.loadImage(viewHolder.header_img,
						"http://www.carservice.example" + imgurl);
				if (bitmap != null)
					viewHolder.header_img.setImageBitmap(bitmap);
			}

			// Same state table as the plain row, except that accepted but unpaid orders (1/0) hide
			// the cancel button and show the pay button directly.
			if (bean.getNew_order_status().equals("2")) { // 已取消
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order
						.setImageResource(R.drawable.delete);
				viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
			} else if ((bean.getNew_order_status().equals("0")) && (bean.getNew_pay_status().equals("0"))) {
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order
						.setImageResource(R.drawable.cancel_order);
				viewHolder.item_pay_order.setVisibility(View.VISIBLE);
				viewHolder.item_pay_order.setImageResource(R.drawable.pay_order);
			} else if ((bean.getNew_order_status().equals("0"))
						&& (bean.getNew_pay_status().equals("2"))) {
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order.setImageResource(R.drawable.payed);
				viewHolder.item_cancel_order.setEnabled(false);
				viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
			} else if (bean.getNew_order_status().equals("1") && bean.getNew_pay_status().equals("0")) {
				viewHolder.item_cancel_order.setVisibility(View.INVISIBLE);
				viewHolder.item_pay_order.setImageResource(R.drawable.pay_order);
				viewHolder.item_pay_order.setVisibility(View.VISIBLE);
			} else if (bean.getNew_order_status().equals("1") && bean.getNew_pay_status().equals("2")) {
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order
						.setImageResource(R.drawable.payed);
				viewHolder.item_cancel_order.setEnabled(false);
				viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
			} else if (bean.getNew_order_status().equals("7") && bean.getNew_pay_status().equals("0")) {
				System.out.println("完工和未付款");
				
				// Finished but unpaid. An appraised order hides the cancel button and shows pay.
				// Otherwise the cancel button shows the evaluation image, which the cancel
				// listener turns into opening EvaluationOrdersActivity. Each branch's log line
				// parses is_zp, so is_zp must be a numeric string or a NumberFormatException is
				// thrown.
				if(bean.getIs_appraise().equals("已评价师傅")) {
					System.out.println("3333333333333333===> "+(int)Double.parseDouble(bean.getIs_zp()));
					viewHolder.item_cancel_order.setVisibility(View.INVISIBLE);
					viewHolder.item_cancel_order.setImageResource(R.drawable.pingjia);
					viewHolder.item_pay_order.setVisibility(View.VISIBLE);
					viewHolder.item_pay_order.setImageResource(R.drawable.pay_order);
				}else if(bean.getIs_appraise().equals("已评价师傅") && (int)Double.parseDouble(bean.getIs_zp()) <= 1) {
					System.out.println("1111111111111111===> "+(int)Double.parseDouble(bean.getIs_zp()));
					viewHolder.item_pay_order.setImageResource(R.drawable.pay_order);
					viewHolder.item_cancel_order.setImageResource(R.drawable.zhuijiapingjia);
				}else if(bean.getIs_appraise().equals("已评价师傅") && (int)Double.parseDouble(bean.getIs_zp()) > 1) {
					System.out.println("22222222222222222222===> "+(int)Double.parseDouble(bean.getIs_zp()));
					viewHolder.item_pay_order.setImageResource(R.drawable.pay_order);
					viewHolder.item_cancel_order.setClickable(false);
					viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
				}else {
					System.out.println("444444444444444444===> "+(int)Double.parseDouble(bean.getIs_zp()));
					viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
					viewHolder.item_cancel_order.setImageResource(R.drawable.pingjia);
					viewHolder.item_pay_order.setVisibility(View.VISIBLE);
					viewHolder.item_pay_order.setImageResource(R.drawable.pay_order);
				}

				

			} else if (bean.getNew_order_status().equals("7") && bean.getNew_pay_status().equals("2")) {
				
				// Finished and paid. Defaults are set first (evaluation image, pay shown as paid
				// and disabled) and then refined by appraisal state and the is_zp count.
				viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.item_cancel_order.setImageResource(R.drawable.pingjia);
				viewHolder.item_pay_order.setVisibility(View.VISIBLE);
				viewHolder.item_pay_order.setImageResource(R.drawable.payed);
				viewHolder.item_pay_order.setEnabled(false);
				
				
				System.out.println("完工和已付款");
				// is_zp is truncated toward zero, so "1.9" becomes 1 and counts as ≤ 1, showing
				// the additional-review image. "2.0" becomes 2 and takes the next branch, where
				// both buttons end up showing paid or hidden.
				if(bean.getIs_appraise().equals("已评价师傅") && (int)Double.parseDouble(bean.getIs_zp()) <= 1) {
					
					System.out.println("21222222222222===> "+(int)Double.parseDouble(bean.getIs_zp()));
					viewHolder.item_pay_order.setImageResource(R.drawable.payed);
					viewHolder.item_pay_order.setEnabled(false);
					viewHolder.item_cancel_order.setImageResource(R.drawable.zhuijiapingjia);
				}else if(bean.getIs_appraise().equals("已评价师傅") && (int)Double.parseDouble(bean.getIs_zp()) > 1) {
					System.out.println("rrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
					viewHolder.item_cancel_order.setImageResource(R.drawable.payed);
					viewHolder.item_cancel_order.setEnabled(false);
					viewHolder.item_pay_order.setVisibility(View.INVISIBLE);
					
				}else {
					
					System.out.println("asdjsadksaddddddddddddddddddddddd");
					viewHolder.item_cancel_order.setVisibility(View.VISIBLE);
					viewHolder.item_pay_order.setVisibility(View.VISIBLE);
					viewHolder.item_pay_order.setImageResource(R.drawable.payed);
					viewHolder.item_pay_order.setEnabled(false);
					viewHolder.item_cancel_order.setImageResource(R.drawable.pingjia);
				}
				
				
			}

		}

		// A fresh horizontal layout manager and GalleryAdapter are created on every bind, so a
		// recycled row never shows the earlier row's images.
		final String[] temp = bean.get_imgs();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		viewHolder.mGallery.setLayoutManager(linearLayoutManager);
		mAdapter = new GalleryAdapter(context, temp);
		viewHolder.mGallery.setAdapter(mAdapter);
		mAdapter.setOnItemClickLitener(new OnItemClickLitener() {

			@Override
			public void onItemClick(View view, int position) {

				Intent intent = new Intent();
				order_type1 = bean.getOrder_type();
				car_doctor1 = bean.getCardoctor_id();
				String tempPayState = bean.getNew_pay_status();
				if (bean.getIs_jmd().equals("0")) { // 普通订单
					System.out.println("普通");
					intent.setClass(context, Order_Detail_Activity.class);
					isAdapterPuTongStates = true; // 跳转到普通订单详情页
				} else {
					// "10" opens Order_Detail_dian and "11" opens Order_Detail_Shang. For any
					// other order_type on a non-plain row, no target class is set on the intent.
					if (order_type1.equals("10")) { // 到店保养
						System.out.println("到店");
						intent.setClass(context, Order_Detail_dian.class);
						isAdapterDaoDianStates = true; // 跳转到到店订单详情页
					} else if (order_type1.equals("11")) { // 上门保养
						System.out.println("上门");
						intent.setClass(context, Order_Detail_Shang.class);
						isAdapterShangMenStates = true; // 跳转到上门订单详情页
					}
				}

				// The detail screens receive the order id, the pay status under "tempstate", and
				// the whole order serialized under "payitem".
				intent.putExtra("order_id", bean.get_order_id());
				intent.putExtra("tempstate", tempPayState);
				Bundle bundle = new Bundle();
				bundle.putSerializable("payitem", bean);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		// This button has several roles. It pays an ordinary order that is accepted or finished
		// but unpaid (it then shows the pay image), deletes a cancelled order, opens evaluation
		// for a finished order (with state "1" once already appraised), and cancels an unpaid
		// order still waiting for service.
		final ImageView payButton = viewHolder.item_pay_order;
		// The branches are tested in order. Forwarding to pay comes first, so a plain finished
		// unpaid order pays rather than opening evaluation.
		viewHolder.item_cancel_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (bean.getIs_jmd().equals("0") && (bean.getNew_order_status().equals("1") || bean.getNew_order_status().equals("7"))
						&& bean.getNew_pay_status().equals("0")) {
					// performClick runs the pay listener even when the pay button is INVISIBLE,
					// which is how plain rows pay from this button.
					payButton.performClick();
				} else if (bean.getNew_order_status().equals("2")) {
					order_id = list.get(position).get_order_id();
					// The last argument selects the confirmed action in showCustomAlert: "1"
					// deletes and "2" cancels.
					showCustomAlert(context, position, "您是否确认删除订单", "立刻删除", "1");
				} else if (bean.getNew_order_status().equals("7") && bean.getIs_appraise().equals("未评价师傅")) {
					Intent intent = new Intent();
					intent.setClass(context, EvaluationOrdersActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderBean", bean);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else if (bean.getNew_order_status().equals("7") && bean.getIs_appraise().equals("已评价师傅")) {
					Intent intent = new Intent();
					intent.setClass(context, EvaluationOrdersActivity.class);
					// "state" = "1" tells the evaluation screen that the technician is already
					// appraised.
					intent.putExtra("state", "1");
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderBean", bean);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				// This test sits outside the else-if chain. For status "0" with pay "0", no branch
				// above matches, so only this dialog opens.
				if (bean.getNew_order_status().equals("0") && bean.getNew_pay_status().equals("0")) {
					showCustomAlert(context, position, "您是否确认取消订单", "立刻退单","2");
				}

			}
		});

		viewHolder.item_pay_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// show() runs before setContentView, so the custom layout replaces the content the
				// dialog builds when it is first shown.
				final AlertDialog dialog = new AlertDialog.Builder(context)
						.create();
				dialog.show();
				Window window = dialog.getWindow();
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				LayoutParams lp = window.getAttributes();
				// Integer division happens before multiplying. A 1085×1920 screen gives 1085 / 10
				// * 9 = 972 wide and 1920 / 5 * 3 = 1152 high.
				lp.width = width / 10 * 9;
				lp.height = height / 5 * 3;
				window.setContentView(R.layout.activity_pay_way_dialog);
				window.setAttributes(lp);
				RelativeLayout rl_wx_pay_layout = (RelativeLayout) window
						.findViewById(R.id.rl_wx_pay_layout);
				rl_wx_pay_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the install check. The casts to Activity
						// require the adapter to be built with an Activity context, or a
						// ClassCastException is thrown.
						dialog.dismiss();
						boolean res = new SystemUtil((Activity) context)
								.isInstallWx(WX_PACKAGE_NAME);
						if (!res) {
							PublicMethods.showToast((Activity) context,
									"未安装微信");
						} else {// 本地已安装微信
							// The payment-state flags from any earlier attempt are cleared first.
							// Then only the flag matching this order's type ("11" or "10") with
							// pay status "0" is set.
							isDaoDianWeiXinStates = false;
							isShangMenWeiXinStates = false;
							WebViewActivity.isBaoYangJMDNo = false;
							WebViewActivity.isBaoYangWanGongJMDYes = false;
							WebViewtechnicianActivity.isBaoYangJMDNo = false;
							WebViewtechnicianActivity.isBaoYangWanGongJMDYes = false;
							WebView_shangmen.shangmenBaoYang_wangong = false;
							isDingdan = true;

							if (list.get(position).getOrder_type().equals("11") && list.get(position).getNew_pay_status().equals("0")) {
								isShangMenWeiXinStates = true; // 上门保养订单待微信付款
							}
							if (list.get(position).getOrder_type().equals("10") && list.get(position).getNew_pay_status().equals("0")) {
								isDaoDianWeiXinStates = true; // 到店保养订单待微信付款
							}
							mOrderListModels = list.get(position);
							// The order is handed to the CustomWXTools constructor. Nothing else
							// is called on the instance here.
							WXTools = new CustomWXTools(context, list
									.get(position));
						}
					}
				});
				RelativeLayout rl_zfb_pay_layout = (RelativeLayout) window
						.findViewById(R.id.rl_zfb_pay_layout);
				rl_zfb_pay_layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Unlike the other payment path, no static flags are set before the order
						// goes to AlipayTools.
						alipay = new AlipayTools(context, list.get(position));
					}
				});
				RelativeLayout rl_pay_cancel = (RelativeLayout) window
						.findViewById(R.id.rl_pay_cancel);
				rl_pay_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});

		viewHolder.order_hint_call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed.
				Intent i_phone = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:4000-000-000"));
				// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
				i_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i_phone);
			}
		});

		return convertView;
	}

	@SuppressLint("InflateParams")
	private void showCustomAlert(Context context, int id, String text1, String text2,final String status) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.order_one_dialog);
		Button canel = (Button) window.findViewById(R.id.order_by_close);
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setText(text1);
		canel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				list.get(id).set_pay_statusx("测试状态");
				dialog.dismiss();
			}
		});

		Button ok = (Button) window.findViewById(R.id.order_by_ok);
		ok.setText(text2);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The order id and position are stored in fields before the worker starts, because
				// the workers and mHandler read them from there rather than from arguments.
				order_id = list.get(id).get_order_id();// 这里应根据点击的item的位置获取对应的订单的order_id
				tempID = id;
				if(status.equals("1")) {
					Thread_delete();
				}else if(status.equals("2")) {
					new Thread(mRunnable).start();//取消订单
				}
				
				// The dialog closes right away. The result arrives later through mHandler, and no
				// progress is shown.
				dialog.cancel();
			}
		});

		ImageView del = (ImageView) window.findViewById(R.id.order_by_del);
		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}
	
	/**
	 * Replaces any click listener on view. A tap sets isSelectVideo and starts the given activity
	 * with the order id and video status as extras.
	 */
	public void onViewclick(final Context context ,final Class<?> activity,final View view,final String  status, final String orderId){
		
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
					
				System.out.println("statusstatus--> "+status);
				isSelectVideo = true ;
				Intent intent = new Intent(context, activity);
				
				intent.putExtra("order_id", orderId);
				intent.putExtra("status", status);
				context.startActivity(intent);
				
			}
		});
	}
	/**
	 * 取消订单
	 */
	Handler mHandler = new Handler() {
		// Created with the no-argument Handler, it runs on the Looper of the thread that built the
		// adapter. Worker results are therefore applied to the list and the view there, not on the
		// worker thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The cancel result. On server status "0" the order is marked cancelled
			// ("2") locally instead of reloading the list.
			case CANCEL_RESULT:
				// A status other than "0" leaves the row unchanged and shows no message.
				status = PublicMethods.parseJson_Status(json_status);
				if (status.equals("0")) {
					System.out.println("mmmmmmmmmmmmmmmm--》" + tempID);
					list.get(tempID).setNew_order_status("2");
					notifyDataSetChanged();
				}
				break;
			case DELETE_SUCCESS:
				try {
					// result[0] is the id the request was sent for and result[1] is the raw
					// response. A JSON parse error is only printed.
					String[] result = (String[]) msg.obj;
					if (result[1] != null) {
						JSONObject jsonObject = new JSONObject(result[1]);
						String flag = jsonObject.getString("status");
						if (flag.equals("0")) {
							System.out.println("删除了没llll");
							// Removes the order whose id was sent with this request.
							for (int i = 0; i < list.size(); i++) {
								if (result[0].equals(list.get(i).get_order_id())) {
									list.remove(i);
									// Stops at the first match, so at most one row is removed even
									// if ids repeat.
									break;
								}
							}
							notifyDataSetChanged();

						} else {
							Toast.makeText(context, "删除失败！", Toast.LENGTH_LONG)
									.show();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Started on a new Thread for each confirmed cancel, from showCustomAlert.
	 */
	final Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs on a worker thread because it makes a network call. The raw response is passed
			// through a field and read by the handler on message CANCEL_RESULT.
			json_status = PublicMethods
					.connServerForResult(PublicUrlPath.ORDER_DELETE + order_id);
			System.out.println("取消丁丁--》" + json_status);
			mHandler.sendEmptyMessage(CANCEL_RESULT);

		}
	};

	/**
	 * 删除已取消订单
	 */

	private Runnable mRunnable_dele = new Runnable() {

		@Override
		public void run() {
			// The delete response goes to the handler with the id it was sent for. The handler
			// ignores a null response and shows a toast when the status is not "0".
			String deleteId = order_id;
			json_delete = PublicMethods
					.connServerForResult(PublicUrlPath.DELETE_ORDERN + deleteId);
			System.out.println("删除订单返回信息--》" + json_delete);
			mHandler.obtainMessage(DELETE_SUCCESS, new String[] { deleteId, json_delete }).sendToTarget();
		}
	};

	/**
	 * mThread is reset to null right after start, so the guard passes on every call and each
	 * confirmed delete runs on its own new thread.
	 */
	private void Thread_delete() {
		if (mThread == null) {
			mThread = new Thread(mRunnable_dele);
			mThread.start();
			mThread = null;
		}
	}

	/**
	 * Downloads each imageURL entry from ORDERCENTER_IMG into bitmaps at the same index. A refresh
	 * is posted after each image. An exception on one image is logged and the loop moves on to the
	 * next.
	 */
	class PicLoadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {

			for (int i = 0; i < imageURL.length; i++) {
				try {
					URL aryURI = new URL(PublicUrlPath.ORDERCENTER_IMG
							+ imageURL[i]);
					URLConnection conn = aryURI.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					bitmaps[i] = bm;
					// Posted through mHandler so notifyDataSetChanged runs on the handler's
					// thread, not in the background.
					mHandler.post(mUpdateResults);
					is.close();
				} catch (Exception e) {
					Log.d("lg", "" + e);
				}
			}
			return null;
		}

	}

	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			MaintenanceOrderAdapter.this.notifyDataSetChanged();
		}
	};

	/**
	 * The field names do not match what getView shows in them. appraise holds the work-years text,
	 * count_ok the like count, work_years the customer score, and order_shi the time of day.
	 */
	private class ViewHolder {
		private ImageView header_img, item_pay_order, item_cancel_order,
				img_vidio;
		private TextView order_shi, count_ok;
		private LinearLayout hide_orno;
		private RelativeLayout rel_master_information;
		private MyRecyclerView mGallery;
		private TextView item_order_num_title, item_appointment_date,
				item_goods_num, item_order_date, item_goods_price,
				item_order_state, order_hint_call, cardoctor_name, appraise,
				work_years;
	}

}
