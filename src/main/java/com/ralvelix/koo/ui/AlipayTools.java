package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ralvelix.koo.bean.AlipayModle;
import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.bean.GoodPaySuccessBean;
import com.ralvelix.koo.bean.GoodsListModels;
import com.ralvelix.koo.bean.OrderListModels;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

/**
 * 支付宝支付: builds the order string from the order, pays it through Alipay's PayTask on a
 * background thread and acts on the answer: 9000 opens AlipaySuccess with the paid order, 8000
 * says the result is being confirmed, anything else says the payment failed.
 */
public class AlipayTools {

	/** Set when an order of the order centre was paid here: MainActivity then shows that tab. */
	public static boolean ALIPAY_ORDERCENTER = false;

	/** The app's notify address, which Alipay tells of a paid trade. */
	public static final String NOTIFY_URL = PublicUrlPath.YUMING + "/alipay/notify_url.php";

	private static final int SDK_PAY_FLAG = 1;

	private Activity activity;
	private AlipayModle paid;
	private boolean orderCenter;

	/** A booking (in store, at home) or a car wash. */
	public AlipayTools(Context context, BaoYangBean bean) {
		AlipayModle m = new AlipayModle();
		m.setId(bean.getId());
		m.setSn(bean.getSn());
		m.setMoney(bean.getMoney());
		m.setPay_type(bean.getPay_type());
		m.setBaoyang_type(bean.getBaoyang_type());
		m.setAddress(bean.getShopName());
		m.setDate(bean.getDate() + " " + bean.getDate_info());
		m.setMasterName(bean.getMasterName());
		m.setOwner_name(bean.getOwner_name());
		m.setPhone(bean.getPhone());
		m.setOwner_address(bean.getOwner_address());
		start(context, m, "保养订单", false);
	}

	/** A goods, service or rescue order just placed. */
	public AlipayTools(Context context, GoodPaySuccessBean bean) {
		AlipayModle m = new AlipayModle();
		m.setSn(bean.getGoodsSn());
		m.setMoney(bean.getPrice());
		m.setAddress(bean.getShopName());
		m.setDate(bean.getGoodsTime());
		start(context, m, bean.getGoodsTitle(), false);
	}

	/** A maintenance order of the order centre. */
	public AlipayTools(Context context, OrderListModels order) {
		AlipayModle m = new AlipayModle();
		m.setId(order.get_order_id());
		m.setSn(order.get_order_sn());
		m.setMoney(order.get_money());
		m.setMasterName(order.getCardoctor_name());
		m.setDate(order.getShifu_shijian());
		if ("11".equals(order.getOrder_type())) {
			m.setPay_type("0");
			m.setBaoyang_type("shangmen");
			m.setOwner_name(order.getOwner_name());
			m.setPhone(order.getPhone());
			m.setOwner_address(order.getOwner_address());
		} else if ("10".equals(order.getOrder_type())) {
			m.setPay_type("0");
			m.setBaoyang_type("daodian");
			m.setAddress(order.getOrder_address());
		} else {
			m.setPay_type("1");
			m.setAddress(order.getOrder_address());
		}
		start(context, m, "保养订单", true);
	}

	/** A goods, service or rescue order of the order centre. */
	public AlipayTools(Context context, GoodsListModels order) {
		AlipayModle m = new AlipayModle();
		m.setId(order.getOrder_id());
		m.setSn(order.getOrder_sn());
		m.setMoney(order.getOrder_amount());
		m.setAddress(TextUtils.isEmpty(order.getRepairplant_name()) ? order.getAddress()
				: order.getRepairplant_name());
		m.setDate(order.getYuyue_riqi());
		start(context, m, "便民服务", true);
	}

	private void start(Context context, AlipayModle order, String subject, boolean fromOrderCenter) {
		activity = (Activity) context;
		paid = order;
		orderCenter = fromOrderCenter;
		final String orderInfo = getOrderInfo(subject, order.getSn(), order.getMoney());
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/** The order string Alipay's mobile pay takes. */
	private String getOrderInfo(String subject, String sn, String price) {
		String orderInfo = "service=\"mobile.securitypay.pay\"";
		orderInfo += "&out_trade_no=\"" + sn + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + subject + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"" + NOTIFY_URL + "\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/** The value of resultStatus={...} in Alipay's answer. */
	private static String resultStatus(String result) {
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus=")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		return "";
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != SDK_PAY_FLAG) {
				return;
			}
			String status = resultStatus((String) msg.obj);
			if (TextUtils.equals(status, "9000")) {
				ALIPAY_ORDERCENTER = orderCenter;
				Intent intent = new Intent();
				intent.setClass(activity, AlipaySuccess.class);
				intent.putExtra("alipaybean", paid);
				activity.startActivity(intent);
			} else if (TextUtils.equals(status, "8000")) {
				PublicMethods.showToast(activity, "支付结果确认中");
			} else {
				PublicMethods.showToast(activity, "支付失败");
			}
		}
	};
}
