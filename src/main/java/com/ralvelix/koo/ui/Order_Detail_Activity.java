package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.CustomWXTools;
import com.ralvelix.koo.R;
import com.ralvelix.koo.SystemUtil;
import com.ralvelix.koo.adapter.OrderDetailAdapter;
import com.ralvelix.koo.bean.GoodsModels;
import com.ralvelix.koo.bean.OrderListModels;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情: the detail of an ordinary maintenance order (is_jmd "0") of the order centre.
 * Started with the extras order_id, tempstate (the order's pay status) and payitem (the list's
 * OrderListModels); loads the order from GET_ONEORDER and shows its goods, state, the owner's
 * contact and the store. Order_Detail_dian shows an in-store order the same way in its own layout.
 */
@SuppressLint("HandlerLeak")
public class Order_Detail_Activity extends Activity implements View.OnClickListener {

	/** Set on leaving by the back button; MainActivity then marks the order tab. */
	public static boolean ORDER_DETAIL_SAN = false;
	/** Set while a WeChat payment started on this screen is under way. */
	public static boolean isOrderDetailPay = false;
	public static OrderListModels payObject;

	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	private String phone = "4000-000-000";
	protected CustomWXTools WXTools;
	protected String order_id;
	private String json_getDetial;

	/** The views both detail screens show, each screen's layout with its own ids. */
	protected TextView tv_order_num, tv_order_money, tv_prime_cost, tv_cash_coupon,
			tv_status, tv_status1, tv_owner_name, tv_address;
	protected TextView tv_Order_Detail_Pay_OK;
	protected ImageView tv_Order_Detail_Pay_Cancel;
	protected LinearLayout lly;
	protected ListView listview;
	private TextView tv_consignee_name, tv_consignee_tel, tv_time, tv_server;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		if (intent.getSerializableExtra("payitem") != null) {
			payObject = (OrderListModels) intent.getSerializableExtra("payitem");
		}
		findViews();
		tv_Order_Detail_Pay_OK.setOnClickListener(this);
		tv_Order_Detail_Pay_OK.setVisibility(View.GONE);
		tv_Order_Detail_Pay_Cancel.setOnClickListener(this);
	}

	/** Sets the screen's layout and looks up its views. */
	protected void findViews() {
		setContentView(R.layout.order_details);
		findViewById(R.id.ll_order_back).setOnClickListener(this);
		tv_order_num = (TextView) findViewById(R.id.tv_order_detail_num);
		tv_order_money = (TextView) findViewById(R.id.tv_order_detail_price);
		tv_prime_cost = (TextView) findViewById(R.id.tv_order_detail_old_price);
		tv_cash_coupon = (TextView) findViewById(R.id.tv_order_detail_new_price);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_status1 = (TextView) findViewById(R.id.tv_status1);
		tv_owner_name = (TextView) findViewById(R.id.tv_carowener_namezhi);
		tv_consignee_name = (TextView) findViewById(R.id.tv_order_detail_consignee_name);
		tv_consignee_tel = (TextView) findViewById(R.id.tv_order_detail_consignee_tel_num);
		tv_address = (TextView) findViewById(R.id.tv_order_detail_consignee_addressinfo);
		tv_time = (TextView) findViewById(R.id.tv_order_detail_ordertime_info);
		tv_server = (TextView) findViewById(R.id.tv_order_detail_server_info);
		listview = (ListView) findViewById(R.id.lv_order_detail);
		lly = (LinearLayout) findViewById(R.id.ll_tv_layout);
		tv_Order_Detail_Pay_OK = (TextView) findViewById(R.id.tv_order_detail_info_pay_ok);
		tv_Order_Detail_Pay_Cancel = (ImageView) findViewById(R.id.tv_order_detail_info_pay_cancel);
		findViewById(R.id.order_detail_tel).setOnClickListener(this);
	}

	/** The order is loaded on every resume, so it shows its state after paying (or adding). */
	@Override
	protected void onResume() {
		super.onResume();
		if (!PublicMethods.isNetworkAvailable(this)) {
			PublicMethods.showToast(this, "请检查网络");
		} else {
			new Thread(r_getDetial).start();
		}
	}

	private Runnable r_getDetial = new Runnable() {
		@Override
		public void run() {
			json_getDetial = PublicMethods.connServerForResult(PublicUrlPath.GET_ONEORDER
					+ order_id);
			mHandler.sendEmptyMessage(1);
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1) {
				return;
			}
			if (json_getDetial == null
					|| !"0".equals(PublicMethods.parseJson_Status(json_getDetial))) {
				PublicMethods.showToast(Order_Detail_Activity.this, "获取订单详情失败");
				return;
			}
			try {
				JSONObject order = new JSONObject(json_getDetial).getJSONArray("result")
						.getJSONObject(0);
				showOrder(order);
			} catch (JSONException e) {
				e.printStackTrace();
				PublicMethods.showToast(Order_Detail_Activity.this, "获取订单详情失败");
			}
		}
	};

	private void showOrder(JSONObject order) throws JSONException {
		tv_order_num.setText("订单标号: " + order.getString("order_sn"));
		tv_order_money.setText("订单金额: ¥" + order.getString("money"));
		tv_prime_cost.setText("原价 ¥ " + order.getString("goods_amount"));
		tv_cash_coupon.setText("使用代金券扣 ¥ " + order.optString("integral"));
		tv_status.setText(statusName(order.getString("order_status")));
		tv_status1.setText("支付方式:" + order.optString("pay_name"));
		tv_owner_name.setText(order.optString("consignee"));
		tv_address.setText(order.optString("address"));
		showContact(order);
		if (!TextUtils.isEmpty(order.optString("tel"))) {
			phone = order.optString("tel");
		}
		boolean unpaid = "0".equals(order.optString("pay_status"))
				&& !"2".equals(order.getString("order_status"));
		tv_Order_Detail_Pay_OK.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		tv_Order_Detail_Pay_OK.setText("支付");
		lly.setVisibility(View.VISIBLE);

		List<GoodsModels> list = parseGoods(order.getJSONArray("goods"));
		List<String> imgUrlList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			imgUrlList.add(list.get(i).get_carimg());
		}
		listview.setAdapter(new OrderDetailAdapter(this, list,
				PublicMethods.getStringArr(imgUrlList)));
	}

	/** The fields only this screen shows: the consignee, the appointment and the store. */
	protected void showContact(JSONObject order) {
		tv_consignee_name.setText(order.optString("consignee"));
		tv_consignee_tel.setText(order.optString("mobile"));
		tv_time.setText(order.optString("yuyue_date"));
		tv_server.setText(order.optString("repairplant_name"));
	}

	/** The order state's name, as the order lists name it. */
	static String statusName(String orderStatus) {
		if (orderStatus.equals("0"))
			return "待服务";
		if (orderStatus.equals("1"))
			return "已接单";
		if (orderStatus.equals("2"))
			return "已取消";
		if (orderStatus.equals("7"))
			return "已完工";
		return orderStatus;
	}

	/** The goods of one order, read as Order_Detail_Shang reads them. */
	static ArrayList<GoodsModels> parseGoods(JSONArray goods) throws JSONException {
		ArrayList<GoodsModels> list = new ArrayList<GoodsModels>();
		for (int i = 0; i < goods.length(); i++) {
			JSONObject jObject = goods.getJSONObject(i);
			GoodsModels goodsmodels = new GoodsModels();
			goodsmodels.setgoods_name(jObject.getString("goods_name"));
			goodsmodels.setgoods_name2(jObject.getString("goods_name_2"));
			goodsmodels.setmoney(jObject.getString("goods_price"));
			goodsmodels.set_brand_name(jObject.getString("brand_name"));
			goodsmodels.set_goodsname(jObject.getString("goodsname"));
			goodsmodels.set_money_1(jObject.getString("money_1"));
			goodsmodels.set_goods_number(jObject.getString("goods_number"));
			goodsmodels.set_carimg(jObject.getString("goods_thumb"));
			list.add(goodsmodels);
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_detail_info_pay_ok:
			if (weChatInstalled()) {
				isOrderDetailPay = true;
				WXTools = new CustomWXTools(this, payObject);
			}
			break;
		case R.id.tv_order_detail_info_pay_cancel:
		case R.id.order_detail_tel:
			dial();
			break;
		case R.id.ll_order_back:
			ORDER_DETAIL_SAN = true;
			backToMain();
			break;
		}
	}

	/** WeChat Pay needs the WeChat app; without it the user is told. */
	protected boolean weChatInstalled() {
		boolean res = new SystemUtil(this).isInstallWx(WX_PACKAGE_NAME);
		if (!res) {
			PublicMethods.showToast(this, "未安装微信");
		}
		return res;
	}

	/** Dials the store's phone (the service number until the order names one). */
	protected void dial() {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	protected void backToMain() {
		Intent in = new Intent();
		in.setClass(this, MainActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		finish();
	}
}
