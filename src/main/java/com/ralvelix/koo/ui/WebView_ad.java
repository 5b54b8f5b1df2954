/*
 * Shows an ad page in a WebView and lets that page trigger login and WeChat sharing through a
 * JavaScript bridge named myObject. onCreate calls init, which reads the stored user id, loads the
 * AdBean link with that id appended, and routes clicked links, and onResume sends the id to the
 * page again. A share call from the page splits a comma-separated string into the shared fields,
 * sets the static share flags, and starts r_allimg on a worker thread to download the image.
 * mHandler then packs the fields and a JPEG into an intent for WXEntryActivity on the main thread.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.AdBean;
import com.ralvelix.koo.custom.CustomSlideImageView;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/*
 * 显示广告界面
 */
public class WebView_ad extends Activity implements View.OnClickListener {

	// SharedPreferences数据
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private SharedPreferences.Editor editor;

	private String user_id = null;
	private TextView tv_title;
	private LinearLayout lly_back;

	private WebView webView;
	private AdBean adbean;

	/**
	 * Static, so the value outlives this activity instance; both share methods set it to true.
	 */
	public static boolean WX_CANCEL = false; // 点击取消按钮

	/**
	 * shareFriend sets AD_PENGYOU and AD_PENGYOU_TOAST true and clears the two AD_PENGYOUQUAN
	 * flags, and shareAllFriend does the reverse, so after either call just one pair is set.
	 */
	public static boolean AD_PENGYOU = false; // 是否为分享到微信朋友的状态
	public static boolean AD_PENGYOU_TOAST = false; // 分享朋友没有到时，弹出Toast
	public static boolean AD_PENGYOUQUAN = false; // 是否为分享到微信好友的状态
	public static boolean AD_PENGYOUQUAN_TOAST = false; // 分享好友没有到时，弹出Toast

	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run there;
	 * the bridge methods use it to reach the WebView, whose methods must be called from the UI
	 * thread.
	 */
	public Handler handler = new Handler();
	private Intent mIntent;

	/**
	 * Written by the bridge methods on a bridge thread and read later by r_allimg and mHandler;
	 * each share call overwrites them.
	 */
	private String all_heading = null; // 分享到微信的标题
	private String all_imgurl = null; // 分享到微信的图片链接
	private String all_url = null; // 分享到微信的规则链接
	/**
	 * Set only by shareFriend; shareAllFriend leaves whatever an earlier call stored, or null.
	 */
	private String all_miao = null;
	private String huodong_desc = null;

	private Bitmap all_bitmap; // 分享到微信的图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webviewad);

		init();

		// webView is looked up in init, so init must run before these settings are applied.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// 启用地理定位
		webSettings.setGeolocationEnabled(true);

		// 设置定位的数据库路径
		webSettings.setGeolocationDatabasePath(this.getFilesDir().getPath());

		// Location prompts are passed to PublicMethods.askLocation together with the callback,
		// which is where the page's request is granted or refused.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsHidePrompt() {
				super.onGeolocationPermissionsHidePrompt();
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// 询问用户是否允许访问定位
				PublicMethods.askLocation(WebView_ad.this, origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});

		// Methods marked @JavascriptInterface can be called from page script as myObject.name, and
		// they run on a WebView background thread rather than the main thread.
		class JsInterFace {
			@JavascriptInterface
			public void isLogin() {

				handler.post(new Runnable() {

					@Override
					public void run() {
						// 实现接口，js那边做判断
						mIntent = new Intent();
						mIntent.setClass(WebView_ad.this, UserLoginActivity.class);
						startActivity(mIntent);
						webView.loadUrl("javascript:isLogin()");

					}
				});

			}

			/**
			 * Expects 'heading,imgurl,url,desc', and any extra pieces are ignored; split drops
			 * trailing empty strings, so 'a,b,c,' gives three pieces and the call returns early
			 * after the flags have already changed.
			 */
			@JavascriptInterface
			public void shareAllFriend(final String allfriends) {
				System.out.println("朋友圈");
				WX_CANCEL = true;
				AD_PENGYOU = false;
				AD_PENGYOU_TOAST = false;
				AD_PENGYOUQUAN = true;
				AD_PENGYOUQUAN_TOAST = true;
				// 接受JavaScript的返回值
				String jsallfriends = allfriends;
				System.out.println("jsallfriends--> " + jsallfriends);
				String[] tempallfriends = jsallfriends.split(",");
				if (tempallfriends.length < 4) {
					return;
				}
				all_heading = tempallfriends[0];
				all_imgurl = tempallfriends[1];
				all_url = tempallfriends[2];
				huodong_desc = tempallfriends[3];
				// The fields are written before the thread starts, so the worker reads these
				// values.
				new Thread(r_allimg).start();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// JSONObject.quote wraps the string in quotes and escapes it, so the
						// echoed value stays one JavaScript string literal.
						webView.loadUrl("javascript:shareAllFriend("
								+ JSONObject.quote(allfriends) + ")");
					}
				});
			}

			@JavascriptInterface
			public void shareFriend(final String friends) {
				System.out.println("朋友");
				WX_CANCEL = true;
				AD_PENGYOU = true;
				AD_PENGYOU_TOAST = true;
				AD_PENGYOUQUAN = false;
				AD_PENGYOUQUAN_TOAST = false;
				// 接受JavaScript的返回值
				String jsfriends = friends;
				System.out.println("jsfriends--> " + jsfriends);
				String[] tempfriends = jsfriends.split(",");
				if (tempfriends.length < 5) {
					return;
				}
				all_heading = tempfriends[0];
				all_miao = tempfriends[1];
				all_imgurl = tempfriends[2];
				all_url = tempfriends[3];
				huodong_desc = tempfriends[4];
				// 获得要分享的图片地址
				new Thread(r_allimg).start();
				handler.post(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl("javascript:shareFriend(" + JSONObject.quote(friends)
								+ ")");
					}
				});
			}
		}

		// page script reaches the bridge methods through the name myObject.
		webView.addJavascriptInterface(new JsInterFace(), "myObject");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume, so later loads skip the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

		// 刷新后显示用户ID
		user_id = preferences.getString("user_id", ""); // 刷新后用户登陆的 uid
		webView.loadUrl("javascript:app_set_user(" + JSONObject.quote(user_id) + ")");
	}

	private void init() {
		// SharedPreferences 数据缓存
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,Context.MODE_PRIVATE);
		editor = preferences.edit();

		// 刷新后显示用户ID
		user_id = preferences.getString("user_id", ""); // 刷新后用户登陆的 uid

		tv_title = (TextView) findViewById(R.id.tv_title);
		lly_back = (LinearLayout) findViewById(R.id.lly_huodong_back);

		lly_back.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView_ad);
		adbean = new AdBean();
		// An AdBean is expected under the extra key adbean; its title fills the header and its
		// link is the page that loads.
		adbean = (AdBean) getIntent().getSerializableExtra("adbean");
		tv_title.setText(adbean.getAd_title());
		String adurl = adbean.getLink_url();
		

		// The query is appended as-is, so link L with user 42 loads L?apptype=android&appuid=42;
		// with no stored user, appuid is left empty.
		webView.loadUrl(adurl + "?apptype=android&appuid=" + user_id);

		System.out.println("跳转链接--> " + adurl + "?apptype=android&appuid="
				+ user_id);
		System.out.println("链接--》" + CustomSlideImageView.ad_url + "apptype=android&appuid=" + user_id);

		// Returning true stops the WebView from handling the URL itself, and the URL is loaded
		// here only when PublicMethods.openOutside returns false.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!PublicMethods.openOutside(view.getContext(), url)) {
					view.loadUrl(url);
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back area closes the activity directly, without going back through the WebView
		// history.
		case R.id.lly_huodong_back:
			WebView_ad.this.finish();
			break;
		}

	}

	// 分享到微信
	private Runnable r_allimg = new Runnable() {

		public void run() {
			// Runs on the worker thread; the bitmap goes into a field, and message 1 hands control
			// back to mHandler.
			all_bitmap = PublicMethods.getHttpBitmap(all_imgurl);
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
				// The bitmap is compressed to JPEG at quality 50, and the resulting byte array
				// travels as an intent extra.
				all_bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos2);
				byte[] bitmapByte2 = baos2.toByteArray();

				// WXEntryActivity receives the share fields under these keys; all_miao may be null
				// or left over from an earlier call when the share came from shareAllFriend.
				Intent intent1 = new Intent();
				intent1.putExtra("all_heading", all_heading);
				intent1.putExtra("all_url", all_url);
				intent1.putExtra("all_bitmap", bitmapByte2);
				intent1.putExtra("all_miao", all_miao);
				intent1.putExtra("huodong_desc", huodong_desc);

				intent1.setClass(WebView_ad.this, WXEntryActivity.class);
				startActivity(intent1);

				break;
			}
		}
	};

}
