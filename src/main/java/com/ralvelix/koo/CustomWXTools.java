package com.ralvelix.koo;

import android.content.Context;

import com.ralvelix.koo.bean.OrderListModels;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信支付（订单中心的订单（保养））: builds the WeChat Pay request of the order and sends it to WeChat (see
 * BaoYangCustomWXTools). WeChat answers through wxapi.WXPayEntryActivity.
 */
public class CustomWXTools {

	private PayReq req;

	public CustomWXTools(Context context, OrderListModels bean) {
		req = BaoYangCustomWXTools.sendPay(context, bean.get_order_sn());
	}
}
