package com.ralvelix.koo;

import android.content.Context;

import com.ralvelix.koo.bean.GoodsListModels;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 微信支付（订单中心的商品、服务、救援订单）: builds the WeChat Pay request of the order and sends it to WeChat (see
 * BaoYangCustomWXTools). WeChat answers through wxapi.WXPayEntryActivity.
 */
public class GoodsListAdapterWXTools {

	private PayReq req;

	public GoodsListAdapterWXTools(Context context, GoodsListModels bean) {
		req = BaoYangCustomWXTools.sendPay(context, bean.getOrder_sn());
	}
}
