package com.ralvelix.koo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ralvelix.koo.Constants;
import com.ralvelix.koo.R;
import com.ralvelix.koo.WXUtil;
import com.ralvelix.koo.ui.ThirdWX;
import com.ralvelix.koo.ui.Wx_Login;
import com.ralvelix.koo.ui.package_fenxiang;
import com.ralvelix.koo.util.PublicMethods;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's entry screen for this app. Opened by the app, it asks WeChat for a sign-in (the login
 * screens, which set "wxx_login", and the account binding, ThirdWX.THIRDLOGIN) or sends a share
 * (the pages that pass all_heading, all_url, all_bitmap and all_miao; the package's redeem code as
 * a text when package_fenxiang sets PAC_PENG or PAC_QUAN). Opened by WeChat, it takes
 * WeChat's answer. Without the WeChat app on the device it says so and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	/** The description and the page of the last share; WXUtil reads them. */
	public static String all_miao = null;
	public static String huodong_url = null;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID, true);
		api.registerApp(Constants.APP_ID);
		if (api.handleIntent(getIntent(), this)) {
			return;
		}
		if (!api.isWXAppInstalled()) {
			ThirdWX.THIRDLOGIN = false;
			PublicMethods.showToast(this, "未安装微信");
			finish();
			return;
		}
		Intent intent = getIntent();
		boolean login = ThirdWX.THIRDLOGIN
				|| getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).getBoolean("wxx_login", false);
		if (package_fenxiang.PAC_PENG || package_fenxiang.PAC_QUAN) {// 券包分享兑换码
			package_fenxiang.PAC_PENG = package_fenxiang.PAC_QUAN = false;
			new WXUtil(this, api).updateWXStatus(package_fenxiang.duihuanma, "券包兑换码");
		} else if (intent.hasExtra("all_url") || !login) {
			share(intent);
		} else {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "koo_login";
			api.sendReq(req);
		}
		finish();
	}

	/** Shares the page the intent names through WXUtil, which picks the chat or the moments. */
	private void share(Intent intent) {
		huodong_url = intent.getStringExtra("all_url");
		all_miao = intent.getStringExtra("all_miao");
		byte[] image = intent.getByteArrayExtra("all_bitmap");
		Bitmap bmp = image == null ? BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)
				: BitmapFactory.decodeByteArray(image, 0, image.length);
		new WXUtil(this, api).sendReq(this, intent.getStringExtra("all_heading"), bmp);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/** WeChat's answer: errCode 0 is success. A sign-in's code goes on to the phone binding. */
	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			ThirdWX.THIRDLOGIN = false;
			if (resp.errCode == 0) {
				Intent intent = new Intent();
				intent.setClass(this, Wx_Login.class);
				intent.putExtra("wx_new", ((SendAuth.Resp) resp).code);
				startActivity(intent);
			} else {
				PublicMethods.showToast(this, "微信登录已取消");
			}
		} else if (package_fenxiang.PENG_TOAST || package_fenxiang.QUAN_TOAST) {
			String to = package_fenxiang.PENG_TOAST ? "朋友" : "朋友圈";
			package_fenxiang.PENG_TOAST = package_fenxiang.QUAN_TOAST = false;
			PublicMethods.showToast(this, resp.errCode == 0 ? "已分享给" + to : "分享取消");
		} else {
			PublicMethods.showToast(this, resp.errCode == 0 ? "分享成功" : "分享取消");
		}
		finish();
	}
}
