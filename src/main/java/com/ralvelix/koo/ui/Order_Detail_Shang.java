/*
 * Shows the details of one order. onCreate binds the views and reads "order_id" and "tempstate"
 * from the launching Intent. Each onResume shows a loading animation and, if the network is up,
 * fetches the order JSON on a background thread. That thread posts message 1 to mHandler, which on
 * the UI thread parses the goods list and the information array, fills the list adapter and text
 * views, and picks button visibility from the order status. Clicks start a WeChat payment with the
 * static payObject, dial a phone number, return to MainActivity on the my-center tab, or open
 * WebView_shangmen for this order.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.CustomWXTools;
import com.ralvelix.koo.R;
import com.ralvelix.koo.SystemUtil;
import com.ralvelix.koo.adapter.OrderDetailAdapter;
import com.ralvelix.koo.bean.GoodsModels;
import com.ralvelix.koo.bean.OrderListModels;
import com.ralvelix.koo.fragment.TabMyCenterFragment;
import com.ralvelix.koo.helper.FragmentTemp;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint warning is silenced for the anonymous Handler field below, which holds a reference to
 * this activity.
 */
@SuppressLint("HandlerLeak")
public class Order_Detail_Shang extends Activity implements View.OnClickListener {
	private ListView listview;
	private ArrayList<GoodsModels> list;
	private TextView tv_order_num, tv_order_money, tv_prime_cost, tv_status,
			tv_cash_coupon, tv_phone, tv_status1;
	private TextView tv_car_number, tv_car_address, tv_shifu_time;
	private TextView tv_Order_Detail_Pay_OK;
	private ImageView tv_Order_Detail_Pay_Cancel;
	private LinearLayout lly, lly_shangmen, lly_back;
	private ImageView iv_shangmen_btn_additional;// 到店信息可填充按钮

	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	/**
	 * Not assigned anywhere in this class; the pay click hands it to CustomWXTools, so it must be
	 * set before that click.
	 */
	public static OrderListModels payObject;
	/**
	 * Set to true by the back click just before MainActivity is started; nothing in this class
	 * resets it.
	 */
	public static boolean ORDER_DETAIL_SHANG = false;

	/**
	 * Set to true when the pay click starts a WeChat payment; nothing here resets it.
	 */
	public static boolean detail_shangmen_status;
	public static boolean isChangeState = false;
	public static boolean isAddInfoShangMen;// 点击到店按钮信息填报判断条件
	/**
	 * "0" makes the button clickable, any other non-empty value hides it, and null or empty shows
	 * an error toast instead.
	 */
	private String tempAddBtnShangMen;// 到店按钮获取状态

	private CustomWXTools WXTools;

	private String json_getDetial = null;
	private String order_id = null;
	/**
	 * Replaced by the parser's result in the handler; slots 5 and 9 are never filled and stay
	 * null.
	 */
	private String[] information = new String[15];
	private OrderDetailAdapter adapter;
	private String repairplant_id = null;
	private String json_status = null;
	private String json_message = null;
	/**
	 * Number dialed by the call button; nothing in this class changes it.
	 */
	private String phone = "4000-000-000";
	private ImageView back;
	private ImageView mImageView;// 进度勾选图标
	private TextView mLoadingTv; // 进度文字

	private LinearLayout loadingLayout;
	private AnimationDrawable mAnimation;
	private List<String> imgUrlList;
	private String imgUrls[];

	/**
	 * The animation is started through post() so it runs once the view is attached and laid out,
	 * not in the middle of onResume.
	 */
	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();

		mImageView.post(new Runnable() {
			public void run() {
				mAnimation.start();
			}
		});

		mLoadingTv.setText("正在加载中");
	}

	@Override
	public void onResume() {

		super.onResume();
		// Runs on every resume, so coming back from WebView_shangmen or the payment screen reloads
		// the order.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgress();
		// With no network the overlay is hidden at once and no fetch is started.
		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
			loadingLayout.setVisibility(View.GONE);
		} else
			new Thread(r_getDetial).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.order_detail_shangmen);
		inint();
	}

	/**
	 * Does the blocking network call off the UI thread, stores the raw reply in json_getDetial,
	 * then sends message 1 so mHandler reads that field on the UI thread.
	 */
	private Runnable r_getDetial = new Runnable() {

		@Override
		public void run() {
			System.out.println("order_id--->" + order_id);
			json_getDetial = PublicMethods.connServerForResult(PublicUrlPath.GET_ONEORDER
					+ order_id);
			System.out.println("json_getdetial---->" + json_getDetial);

			// The message is sent whatever the reply is; mHandler decides whether it counts as a
			// success.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}

	};

	/**
	 * Used only by inint; onClick declares its own local intent.
	 */
	Intent intent = null;

	/**
	 * Must run after setContentView, because every findViewById here looks up views in that
	 * layout.
	 */
	private void inint() {
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);

		imgUrlList = new ArrayList<String>();

		intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		tempAddBtnShangMen = intent.getStringExtra("tempstate");

		lly_back = (LinearLayout) findViewById(R.id.ll_shang_back);
		lly_back.setOnClickListener(this);

		tv_order_num = (TextView) findViewById(R.id.tv_order_detail_num_shangmen);
		tv_order_money = (TextView) findViewById(R.id.tv_order_detail_price_shangmen);
		tv_prime_cost = (TextView) findViewById(R.id.tv_order_detail_old_price_shangmen);
		tv_status = (TextView) findViewById(R.id.tv_status_shangmen);
		tv_cash_coupon = (TextView) findViewById(R.id.tv_order_detail_new_price_shangmen);
		tv_phone = (TextView) findViewById(R.id.tv_order_detail_consignee_name_shangmen);
		tv_car_number = (TextView) findViewById(R.id.tv_order_detail_consignee_tel_num_shangmen);
		tv_car_address = (TextView) findViewById(R.id.tv_shangmen_address);
		tv_shifu_time = (TextView) findViewById(R.id.tv_order_detail_consignee_addressinfo_shangmen);
		listview = (ListView) findViewById(R.id.lv_order_detail_shangmen);
		lly = (LinearLayout) findViewById(R.id.ll_tv_layout_shangmen);

		tv_Order_Detail_Pay_OK = (TextView) findViewById(R.id.tv_order_detail_shangmen_info_pay_ok);
		tv_Order_Detail_Pay_OK.setOnClickListener(this);
		// The pay and call buttons stay hidden unless the handler later finds a matching status.
		tv_Order_Detail_Pay_OK.setVisibility(View.GONE);
		tv_Order_Detail_Pay_Cancel = (ImageView) findViewById(R.id.tv_order_detail_shangmen_info_pay_cancel);
		tv_Order_Detail_Pay_Cancel.setOnClickListener(this);
		tv_Order_Detail_Pay_Cancel.setVisibility(View.GONE);

		tv_status1 = (TextView) findViewById(R.id.tv_status1_shangmen);

		// 上门按钮
		iv_shangmen_btn_additional = (ImageView) findViewById(R.id.iv_shangmen_btn_additional);
		// For example, tempstate "0" wires the click handler, "1" hides the button, and a missing
		// extra only shows a toast.
		if (! (TextUtils.isEmpty(tempAddBtnShangMen))) {
			if (tempAddBtnShangMen.equals("0")) {
				// 可以点击到店按钮
				iv_shangmen_btn_additional.setOnClickListener(this);
			} else {// 否则，上门按钮不可见
				iv_shangmen_btn_additional.setVisibility(View.GONE);
			}
		} else {
			PublicMethods.showToast(getApplicationContext(), "上门详情页获取数据有误");
		}
	}

	/**
	 * Measures every row with unspecified size specs and sets the ListView height to their sum
	 * plus the dividers between them; e.g. 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 =
	 * 304 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计ListView子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);

	}

	/**
	 * Created as a field of the activity, so it handles messages on the main thread; only message
	 * 1 is used.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				json_status = PublicMethods.parseJson_Status(json_getDetial);
				json_message = PublicMethods.parseJson_Message(json_getDetial);
				// Success needs both status "0" and exactly this message; otherwise only the
				// overlay is hidden and the views keep their previous content.
				if (json_status.equals("0") && json_message.equals("获取成功")) {
					// 获取商品数据
					list = parseJson_goods(json_getDetial);
					// Cleared first so a reload on resume does not keep earlier URLs; imgUrls[i]
					// then matches list item i.
					imgUrlList.clear();
					for (int i = 0; i < list.size(); i++) {
						imgUrlList.add(list.get(i).get_carimg());
					}
					imgUrls = PublicMethods.getStringArr(imgUrlList);
					adapter = new OrderDetailAdapter(
							Order_Detail_Shang.this, list, imgUrls);
					listview.setAdapter(adapter);
					setListViewHeightBasedOnChildren(listview);

					// 获取订单数据
					information = parseJson_information(json_getDetial);
					tv_order_num.setText("订单标号: " + information[0]);
					tv_order_money.setText("订单金额: ¥" + information[1]);
					tv_prime_cost.setText("原价 ¥ " + information[2]);
					// Maps numeric order_status codes to labels; any other code leaves the status
					// text unchanged.
					if (information[3].equals("0"))
						tv_status.setText("待服务");
					else if (information[3].equals("1"))
						tv_status.setText("已接单");
					else if (information[3].equals("2"))
						tv_status.setText("已取消");
					else if (information[3].equals("7"))
						tv_status.setText("已完工");

					System.out.println("状态---》" + information[3]);
					// The buttons depend on order_status equalling these text values: "未支付" shows
					// pay, "发货中" shows pay-on-completion, and "已支付" or "订单关闭" hide the button row
					// lly.
					if (information[3].equals("未支付")) {
						tv_Order_Detail_Pay_Cancel.setVisibility(View.VISIBLE);
						tv_Order_Detail_Pay_OK.setVisibility(View.VISIBLE);
						tv_Order_Detail_Pay_OK.setText("支付");
					} else if (information[3].equals("发货中")) {
						tv_Order_Detail_Pay_Cancel.setVisibility(View.VISIBLE);
						tv_Order_Detail_Pay_OK.setVisibility(View.VISIBLE);
						tv_Order_Detail_Pay_OK.setText("完工付款");
					} else if (information[3].equals("已支付")
							|| information[3].equals("订单关闭")) {
						lly.setVisibility(View.GONE);
					}

					// Slot 4 holds the "integral" field, shown here as the coupon deduction.
					tv_cash_coupon.setText("使用代金券扣 ¥ " + information[4]);
					tv_phone.setText(information[10]);
					tv_car_number.setText(information[6]);
					tv_car_address.setText(information[7]);
					// The service time is shifu_shijian and shifu_shijian2 joined by one space.
					tv_shifu_time.setText(information[8] + " "
							+ information[14]);
					// The payment method is shown unless the status is "订单关闭".
					if (!information[3].equals("订单关闭")) {
						tv_status1.setText("支付方式:" + information[12]);
					}

					loadingLayout.setVisibility(View.GONE);
				} else {
					loadingLayout.setVisibility(View.GONE);
				}
				break;
			}
		}

	};

	/**
	 * 解析Json返回的详细信息数组;
	 * 
	 * @param strResult
	 * @return
	 */
	private String[] parseJson_information(String strResult) {
		// This local array shadows the field. If a key is missing, JSONException stops the
		// filling, so slots parsed before it keep their values and later ones stay null.
		String[] information = new String[15];
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			JSONArray analysis_Value = jsonObj.getJSONArray("result");
			JSONObject jsonstr;

			// Only the first element of "result" is read.
			jsonstr = (JSONObject) analysis_Value.get(0);

			information[0] = jsonstr.getString("order_sn");
			// 订单金额，订单总价 money
			information[1] = jsonstr.getString("money");
			// 原价 goods_amount
			information[2] = jsonstr.getString("goods_amount");
			// 订单状态 order_status
			information[3] = jsonstr.getString("order_status");
			// 使用积分 integral
			information[4] = jsonstr.getString("integral");
			// 车牌号 car_no
			information[6] = jsonstr.getString("car_no");
			// 详细地址,到店地址 address
			information[7] = jsonstr.getString("address");
			// 施工时间,服务时间 shifu_shijian
			information[8] = jsonstr.getString("shifu_shijian");
			// 上门电话，电话 mobile_user
			information[10] = jsonstr.getString("mobile_user");
			// 维修厂ID repairplant_id
			information[11] = jsonstr.getString("repairplant_id");
			// 支付名称 pay_name
			information[12] = jsonstr.getString("pay_name");
			// 是否评价 is_appraise
			information[13] = jsonstr.getString("is_appraise");
			// Second half of the service time, appended after a space in the handler.
			information[14] = jsonstr.getString("shifu_shijian2");

		} catch (JSONException ex) {
			System.out.println("Json parse error");
			ex.printStackTrace();
		}
		return information;
	}

	/**
	 * 解析Json返回的商品列表;
	 * 
	 * @param strResult
	 * @return
	 */
	private ArrayList<GoodsModels> parseJson_goods(String strResult) {
		// If parsing fails, the items parsed so far are returned; this can be an empty list.
		ArrayList<GoodsModels> list = new ArrayList<GoodsModels>();
		// This empty array is only a starting value; it is replaced by the "result" array.
		JSONArray analysis_Value = new JSONArray();
		try {
			JSONObject jsonObj = new JSONObject(strResult);
			analysis_Value = jsonObj.getJSONArray("result");
			JSONObject jsonstr;
			jsonstr = (JSONObject) analysis_Value.get(0);

			JSONArray goods = jsonstr.getJSONArray("goods");

			// Every key is required; a missing key in item i ends the loop, keeping items 0 to
			// i-1.
			for (int i = 0; i < goods.length(); i++) {
				JSONObject jObject = goods.getJSONObject(i);
				String goods_name = jObject.getString("goods_name");
				String goods_name2 = jObject.getString("goods_name_2");
				String money = jObject.getString("goods_price");
				String carimg = jObject.getString("goods_thumb");
				String goods_number = jObject.getString("goods_number");
				String goodsname = jObject.getString("goodsname");
				String brand_name = jObject.getString("brand_name");
				String money_1 = jObject.getString("money_1");

				GoodsModels goodsmodels = new GoodsModels();
				goodsmodels.setgoods_name(goods_name);
				goodsmodels.setgoods_name2(goods_name2);
				goodsmodels.setmoney(money);
				goodsmodels.set_brand_name(brand_name);
				goodsmodels.set_goodsname(goodsname);
				goodsmodels.set_money_1(money_1);
				goodsmodels.set_goods_number(goods_number);
				goodsmodels.set_carimg(carimg);
				list.add(goodsmodels);
			}

		} catch (JSONException ex) {
			System.out.println("Json parse error");
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * Log tag used when opening WebView_shangmen.
	 */
	private static final String TAG = "到店订单详情";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 支付
		case R.id.tv_order_detail_shangmen_info_pay_ok:
			// The payment needs the WeChat package installed; otherwise only a toast is shown.
			boolean res = new SystemUtil(this).isInstallWx(WX_PACKAGE_NAME);
			if (!res) {
				PublicMethods.showToast(this, "未安装微信");
			} else {
				detail_shangmen_status = true;
				// CustomWXTools receives this activity and the static payObject; the instance is
				// kept in WXTools.
				WXTools = new CustomWXTools(this, payObject);
			}
			break;
		// 拨打电话
		case R.id.tv_order_detail_shangmen_info_pay_cancel:
			// ACTION_CALL dials straight away without showing the dialer, which Android allows
			// only with the CALL_PHONE permission.
			Intent intent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		// 返回按钮
		case R.id.ll_shang_back:
			ORDER_DETAIL_SHANG = true;
			Intent in = new Intent(this, MainActivity.class);
			// CLEAR_TOP brings back an existing MainActivity and removes the activities above it
			// instead of stacking a new one.
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			// 加载下一个fragment
			FragmentTransaction fragmentTransaction1 = FragmentTemp.fragmentActivityTempObject
					.getSupportFragmentManager().beginTransaction();
			myCenterFragment = new TabMyCenterFragment();
			fragmentTransaction1.replace(R.id.main_relat_fragmen_content,
					myCenterFragment);
			// commitAllowingStateLoss avoids the exception a plain commit throws when the host
			// activity has already saved its state, as it can while this screen is in front.
			fragmentTransaction1.commitAllowingStateLoss();
			// Closes this detail screen after the navigation has been queued.
			finish();
			break;
		// 上门按钮
		case R.id.iv_shangmen_btn_additional:
			isAddInfoShangMen = true;
			Intent intent_to_ShangMen = new Intent();
			Log.i(TAG, "执行跳转");
			intent_to_ShangMen.setClass(Order_Detail_Shang.this,
					WebView_shangmen.class);
			// WebView_shangmen gets the order id under the key "tempOrder_id".
			intent_to_ShangMen.putExtra("tempOrder_id", order_id);
			startActivity(intent_to_ShangMen);
			break;
		}
	}

	/**
	 * Holds the most recent my-center fragment created by the back click.
	 */
	private TabMyCenterFragment myCenterFragment;

}
