package com.ralvelix.koo;

import android.content.Context;

import com.ralvelix.koo.bean.GoodPaySuccessBean;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信支付（刚下单的商品、服务、救援订单）: builds the WeChat Pay request of the order and sends it to WeChat (see
 * BaoYangCustomWXTools). WeChat answers through wxapi.WXPayEntryActivity.
 */
public class GoodsWXTools {

	private PayReq req;

	public GoodsWXTools(Context context, GoodPaySuccessBean bean) {
		req = BaoYangCustomWXTools.sendPay(context, bean.getGoodsSn());
	}
}
