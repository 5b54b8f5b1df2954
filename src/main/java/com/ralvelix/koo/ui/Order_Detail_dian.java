package com.ralvelix.koo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvelix.koo.CustomWXTools;
import com.ralvelix.koo.R;

import org.json.JSONObject;

/**
 * 到店订单详情: the detail of an in-store maintenance order (order_type "10") of the order centre.
 * Started with the extras order_id, tempstate (the order's pay status) and payitem (the list's
 * OrderListModels); loads and shows the order as Order_Detail_Activity does, in its own layout,
 * with the owner's phone, the store, the technician and the service time, and offers to add
 * services while the order is unpaid.
 */
public class Order_Detail_dian extends Order_Detail_Activity {

	/** Set on leaving by the back button; MainActivity then marks the order tab. */
	public static boolean ORDER_DETAIL_DIAN = false;
	/** Set while a WeChat payment started on this screen is under way. */
	public static boolean detail_dian_status;
	/** Set before the in-store page opens to add services to this order. */
	public static boolean isAddInfo;

	private TextView tv_owner_phone, tv_store, tv_master, tv_time;

	@Override
	protected void findViews() {
		setContentView(R.layout.order_detail_daodian);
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
		tv_Order_Detail_Pay_Cancel = (ImageView) findViewById(R.id.tv_order_detail_info_pay_cancel_dian);
		findViewById(R.id.order_detail_tel_dian).setOnClickListener(this);

		// 到店追加服务按钮: offered only while the order is unpaid
		ImageView iv_additional = (ImageView) findViewById(R.id.iv_daodiao_btn_additional);
		if ("0".equals(getIntent().getStringExtra("tempstate"))) {
			iv_additional.setOnClickListener(this);
		} else {
			iv_additional.setVisibility(View.GONE);
		}
	}

	@Override
	protected void showContact(JSONObject order) {
		tv_owner_phone.setText(order.optString("mobile"));
		tv_store.setText(order.optString("repairplant_name"));
		tv_master.setText(order.optString("cardoctor_name"));
		tv_time.setText(order.optString("shifu_shijian") + " "
				+ order.optString("shifu_shijian2"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_detail_info_pay_ok_dian:
			if (weChatInstalled()) {
				detail_dian_status = true;
				WXTools = new CustomWXTools(this, payObject);
			}
			break;
		case R.id.tv_order_detail_info_pay_cancel_dian:
		case R.id.order_detail_tel_dian:
			dial();
			break;
		case R.id.ll_dian_back:
			ORDER_DETAIL_DIAN = true;
			backToMain();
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
