/*
 * Stand-in for the WeChat SDK (see IWXAPI): a device without the WeChat app, unless a test turns
 * installed on; then WeChat takes each request and answers nothing by itself.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	/** Whether the WeChat app is on this device; off, as the app runs here. */
	public static boolean installed = false;
	/** The last request sendReq received (a share, a pay or a sign-in request). */
	public static BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return installed;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				return installed;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// WeChat's own answers only (a pay or a share); a device without WeChat never sends any.
				int type = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
				if (type == 5) {
					PayResp resp = new PayResp();
					resp.fromBundle(intent.getExtras());
					handler.onResp(resp);
				} else if (type == 2) {
					SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
					resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
					handler.onResp(resp);
				}
				return type == 5 || type == 2;
			}
		};
	}
}
