package com.ralvelix.koo;

import android.content.Context;

import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

/**
 * 微信支付（保养、洗车）: builds the WeChat Pay request of a booking and sends it to WeChat. WeChat
 * answers through wxapi.WXPayEntryActivity.
 */
public class BaoYangCustomWXTools {

	private PayReq req;

	public BaoYangCustomWXTools(Context context, BaoYangBean bean) {
		req = sendPay(context, bean.getSn());
	}

	/**
	 * The pay request of one order, signed with the merchant key as WeChat Pay checks it, sent
	 * through the WeChat app (none without it: the user is told). Also used by the other WeChat Pay
	 * tools.
	 */
	static PayReq sendPay(Context context, String sn) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.APP_ID);
		if (!api.isWXAppInstalled()) {
			PublicMethods.showToast(context, "未安装微信");
			return null;
		}
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = sn;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = MD5.getMD5(String.valueOf(new Random().nextInt(10000)));
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = sn;
		req.sign = MD5.getMD5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package="
				+ req.packageValue + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId
				+ "&timestamp=" + req.timeStamp + "&key=" + Constants.API_KEY).toUpperCase();
		api.sendReq(req);
		return req;
	}
}
