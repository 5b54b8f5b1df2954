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
 * 到店订单详情: the detail of an in-store maintenance order (order_type "10") of the order centre.
 * Started with the extras order_id, tempstate (the order's pay status) and payitem (the list's
 * OrderListModels); loads the order from GET_ONEORDER and shows its goods, state and contact.
 */
@SuppressLint("HandlerLeak")
public class Order_Detail_dian extends Activity implements View.OnClickListener {

	/** Set on leaving by the back button; MainActivity then marks the order tab. */
	public static boolean ORDER_DETAIL_DIAN = false;
	/** Set while a WeChat payment started on this screen is under way. */
	public static boolean detail_dian_status;
	/** Set before the in-store page opens to add services to this order. */
	public static boolean isAddInfo;
	public static OrderListModels payObject;

	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	private String phone = "4000-000-000";
	private CustomWXTools WXTools;
	private String order_id;
	private String tempAddBtn;
	private String json_getDetial;

	private TextView tv_order_num, tv_order_money, tv_prime_cost, tv_cash_coupon,
			tv_status, tv_status1, tv_owner_name, tv_owner_phone, tv_store,
			tv_address, tv_master, tv_time;
	private TextView tv_Order_Detail_Pay_OK;
	private ImageView tv_Order_Detail_Pay_Cancel, iv_additional;
	private LinearLayout lly;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_daodian);
		Intent intent = getIntent();
		order_id = intent.getStringExtra("order_id");
		tempAddBtn = intent.getStringExtra("tempstate");
		if (intent.getSerializableExtra("payitem") != null) {
			payObject = (OrderListModels) intent.getSerializableExtra("payitem");
		}

		findViewById(R.id.ll_dian_back).setOnClickListener(this);
		tv_order_num = (TextView) findViewById(R.id.tv_order_detail_num_dian);
		tv_order_money = (TextView) findViewById(R.id.tv_order_detail_price_dian);
		tv_prime_cost = (TextView) findViewById(R.id.tv_order_detail_old_price_dian);
		tv_cash_coupon = (TextView) findViewById(R.id.tv_order_detail_new_price_dian);
		tv_status = (TextView) findViewById(R.id.tv_status_dian);
		tv_status1 = (TextView) findViewById(R.id.tv_status1_dian);
		tv_owner_name = (TextView) findViewById(R.id.tv_carowner_namezhi);
		tv_owner_phone = (TextView) findViewById(R.id.tv_carowner_phonezhi);
		tv_store = (TextView) findViewById(R.id.tv_jmd_guanfangdianzhi);
		tv_address = (TextView) findViewById(R.id.tv_order_detail_consignee_addressinfo_dian);
		tv_master = (TextView) findViewById(R.id.master_namezhi);
		tv_time = (TextView) findViewById(R.id.tv_order_detail_ordertime_info_dian);
		listview = (ListView) findViewById(R.id.lv_order_detail_dian);
		lly = (LinearLayout) findViewById(R.id.ll_tv_layout_dian);
		tv_Order_Detail_Pay_OK = (TextView) findViewById(R.id.tv_order_detail_info_pay_ok_dian);
		tv_Order_Detail_Pay_OK.setOnClickListener(this);
		tv_Order_Detail_Pay_OK.setVisibility(View.GONE);
		tv_Order_Detail_Pay_Cancel = (ImageView) findViewById(R.id.tv_order_detail_info_pay_cancel_dian);
		tv_Order_Detail_Pay_Cancel.setOnClickListener(this);
		findViewById(R.id.order_detail_tel_dian).setOnClickListener(this);

		// 到店追加服务按钮: offered only while the order is unpaid
		iv_additional = (ImageView) findViewById(R.id.iv_daodiao_btn_additional);
		if ("0".equals(tempAddBtn)) {
			iv_additional.setOnClickListener(this);
		} else {
			iv_additional.setVisibility(View.GONE);
		}
	}

	/** The order is loaded on every resume, so it shows its state after paying or adding. */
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
				PublicMethods.showToast(Order_Detail_dian.this, "获取订单详情失败");
				return;
			}
			try {
				JSONObject order = new JSONObject(json_getDetial).getJSONArray("result")
						.getJSONObject(0);
				showOrder(order);
			} catch (JSONException e) {
				e.printStackTrace();
				PublicMethods.showToast(Order_Detail_dian.this, "获取订单详情失败");
			}
		}
	};

	private void showOrder(JSONObject order) throws JSONException {
		tv_order_num.setText("订单标号: " + order.getString("order_sn"));
		tv_order_money.setText("订单金额: ¥" + order.getString("money"));
		tv_prime_cost.setText("原价 ¥ " + order.getString("goods_amount"));
		tv_cash_coupon.setText("使用代金券扣 ¥ " + order.optString("integral"));
		tv_status.setText(Order_Detail_Activity.statusName(order.getString("order_status")));
		tv_status1.setText("支付方式:" + order.optString("pay_name"));
		tv_owner_name.setText(order.optString("consignee"));
		tv_owner_phone.setText(order.optString("mobile"));
		tv_store.setText(order.optString("repairplant_name"));
		tv_address.setText(order.optString("address"));
		tv_master.setText(order.optString("cardoctor_name"));
		tv_time.setText(order.optString("shifu_shijian") + " "
				+ order.optString("shifu_shijian2"));
		if (!TextUtils.isEmpty(order.optString("tel"))) {
			phone = order.optString("tel");
		}
		boolean unpaid = "0".equals(order.optString("pay_status"))
				&& !"2".equals(order.getString("order_status"));
		tv_Order_Detail_Pay_OK.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		tv_Order_Detail_Pay_OK.setText("支付");
		lly.setVisibility(View.VISIBLE);

		List<GoodsModels> list = Order_Detail_Activity.parseGoods(order.getJSONArray("goods"));
		List<String> imgUrlList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			imgUrlList.add(list.get(i).get_carimg());
		}
		listview.setAdapter(new OrderDetailAdapter(this, list,
				PublicMethods.getStringArr(imgUrlList)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_detail_info_pay_ok_dian:
			boolean res = new SystemUtil(this).isInstallWx(WX_PACKAGE_NAME);
			if (!res) {
				PublicMethods.showToast(this, "未安装微信");
			} else {
				detail_dian_status = true;
				WXTools = new CustomWXTools(this, payObject);
			}
			break;
		case R.id.tv_order_detail_info_pay_cancel_dian:
		case R.id.order_detail_tel_dian:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			break;
		case R.id.ll_dian_back:
			ORDER_DETAIL_DIAN = true;
			Intent in = new Intent();
			in.setClass(this, MainActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			finish();
			break;
		case R.id.iv_daodiao_btn_additional:
			isAddInfo = true;
			Intent add = new Intent();
			add.setClass(this, WebViewActivity.class);
			add.putExtra("tempOrder_id", order_id);
			startActivity(add);
			break;
		}
	}
}
