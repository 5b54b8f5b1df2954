/*
 * Hosts the in-store maintenance web page in a WebView and bridges it to native screens. onCreate
 * sets up the view, its settings and the JavaScript object exposed as myObject. Each onResume
 * either loads a page URL built from SharedPreferences values or, when CategoryFragment.isbaoyang
 * is set, keeps the loaded page and only pushes user data into it through javascript: calls.
 * JsInterFace methods are called from page script to open native screens, dial numbers or start
 * payment, and most then call the page function of the same name on the main thread through
 * handler. loading() installs the client that hides the loading view and runs a one-shot timeout
 * timer on each page start.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.BaoYangCustomWXTools;
import com.ralvelix.koo.R;
import com.ralvelix.koo.SystemUtil;
import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewActivity extends Activity {
	public static final String TAG = "到店保养";
	/**
	 * Payment data built by payOrder for pay types "2" and "0"; it is static, so it outlives this
	 * instance and can be read without one.
	 */
	public static BaoYangBean holm; // 到店保养
	/**
	 * Payment data built by payOrder for pay type "1" before BaoYangCustomWXTools is constructed
	 * with it.
	 */
	public static BaoYangBean olm; // 到店保养-微信支付

	// 定义是否从到店保养退出
	public static boolean isBaoYangJMDNo = false; // 到店保养-非金马达
	public static boolean isBaoYangWanGongJMDNo = false; // 保养完工-非金马达

	// 定义测试
	private SharedPreferences preferences_City;
	/**
	 * Preference file from which onResume reads latitude and longitude.
	 */
	private static final String NOTIFICATION_FILE = "test";

	private SharedPreferences preferences_NoLogin;
	private SharedPreferences.Editor editor_nologin;
	/**
	 * Preference file for logged-out users, holding pailiang_id, nn and car_infor.
	 */
	private static final String SHAR_NAME = "no_login";
	/**
	 * Set by chooseCar and isLogin before another screen opens; it is static, so it stays set
	 * across the screen switch.
	 */
	public static boolean isChooseCar = false;
	public static boolean isChooseLogin = false;
	/**
	 * When true, the next onResume pushes mobile_phone into the page through set_user_mobile and
	 * resets the flag; Bdmobile also clears it.
	 */
	public static boolean isbangding = false;
	/**
	 * Read from the tempOrder_id extra on every onResume and used only in the add-service URL.
	 */
	String addOrderId;
	// 调用支付宝
	AlipayTools alipay;
	// 保养维修调用微信
	BaoYangCustomWXTools cwxTools;

	/**
	 * Preference file holding user_id, rec_id, pailiang_id, nn and mobile_phone for a logged-in
	 * user.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private SharedPreferences preferences;
	private WebView webViewContent;
	/**
	 * Created on the main thread with the activity, so runnables posted from JsInterFace methods
	 * run on the thread where WebView calls belong.
	 */
	public Handler handler = new Handler();
	public static boolean isBaoYang;
	public static boolean isBaoYangJMDYes;
	public static boolean isBaoYangWanGong;
	public static boolean isBaoYangWanGongJMDYes;
	public static boolean daodiao_Order = false;
	/**
	 * Holds "" when no user_id is stored; onResume and chooseCar test for that to detect a
	 * logged-out user.
	 */
	private String user_id = null;
	private String mobile = null;
	private String tel_phone = null;
	/**
	 * webView 超时提示
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Receives the TIMEOUT_ERROR message sent by the timer check in loading(); it only logs,
		// and the loading view is left as it is.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TIMEOUT_ERROR) {
				System.out.println("===》 收到消息: webView超时");
			}
		}
	};
	/** 超时时间 */
	private final int TIMEOUT = 100000;
	/** 超时提示 */
	private final int TIMEOUT_ERROR = 9527;
	/**
	 * The WebView from the latest onPageStarted, read by the timeout check to get its progress.
	 */
	private WebView mWebView;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Set from pailiang_id in the logged-in branch of onResume, or lazily in chooseCar; an empty
	 * value means no car has been chosen.
	 */
	private String cate_id = null;
	/** 经纬度 */
	private String location_Latitude = null;
	private String location_Longitude = null;

	private ImageView mImageView;
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private AnimationDrawable mAnimation;

	private Intent mIntent;

	@Override
	protected void onResume() {
		super.onResume();

		// Extras and preferences are read again on every resume, so returning from login, car
		// choice or binding picks up the new values.
		Intent intent = getIntent();
		addOrderId = intent.getStringExtra("tempOrder_id");
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		user_id = preferences.getString("user_id", "");
		System.out.println("333333333333333333333333__> " + user_id);

		// With no cache, each load fetches the page from the server.
		webViewContent.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);

		// preferences_City is opened in onCreate, which always runs before the first onResume.
		location_Latitude = preferences_City.getString("latitude", "");
		location_Longitude = preferences_City.getString("longitude", "");

		// When isbaoyang is false, a full page URL is loaded; when it is true, the current page is
		// kept and only updated by script.
		if (!(CategoryFragment.isbaoyang)) {
			// 未登录从保养页面跳入到店保养页面情况
			if (user_id.equals("")) {
				System.out.println("220.1");
				// Logged out: the car and nn come from the no_login file, and uc_rec_id is fixed
				// at 0.
				preferences_NoLogin = getSharedPreferences(SHAR_NAME,
						Context.MODE_PRIVATE);
				String pailiang_id = preferences_NoLogin.getString("pailiang_id",
						"");
				System.out.println("pailiang_id----> " + pailiang_id);
				String nn = preferences_NoLogin.getString("nn", "");
				String tempUrl = PublicUrlPath.GOTO_STORE_NOLOGIN + pailiang_id
						+ "&appnid=" + nn
						+ "&uc_rec_id=0&apptype=android";
				System.out.println("111111111--> " + tempUrl);
				webViewContent.loadUrl(tempUrl);
				// Each load is followed by loading(), which replaces the onCreate client so the
				// loading view and timeout apply to this page.
				loading();
			} else if (Order_Detail_dian.isAddInfo && !user_id.equals("")) {
				// 订单详情中到店保养追加服务
				System.out.println("220.2");
				// Reset before loading, so the add-service URL loads only once; a later resume
				// falls through to the other branches.
				Order_Detail_dian.isAddInfo = false;
				String addUrl = PublicUrlPath.ADD_STORE_NOLOGIN + addOrderId
						+ "&is_add_order=1" + "&apptype=android";
				Log.i(TAG, "到店追加服务url--> " + addUrl);
				webViewContent.loadUrl(addUrl);
				loading();
			} else {
				System.out.println("220.3");
				String pailiang_id = preferences.getString("pailiang_id", "");
				// Kept for chooseCar, which sends the user to MyCar_Add when it is empty.
				cate_id = preferences.getString("pailiang_id", "");
				String rec_id = preferences.getString("rec_id", "");
				String nn = preferences.getString("nn", "");
				// Example: pailiang_id 12, nn 5, rec_id 3 and user_id 57 give the base URL plus
				// "12&appnid=5&uc_rec_id=3&appuid=57&apptype=android".
				String url = PublicUrlPath.GOTO_STORE_NOLOGIN + pailiang_id
						+ "&appnid=" + nn + "&uc_rec_id=" + rec_id + "&appuid="
						+ user_id + "&apptype=android";

				Log.i(TAG, url);
				webViewContent.loadUrl(url);
				loading();

			}

		} else {// 从保养维修购车
			System.out.println("220.4");
			preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
					Context.MODE_PRIVATE);

			// Runs once per binding: the flag is cleared here, so later resumes skip
			// set_user_mobile.
			if (isbangding) {// 处理绑定的情况
				System.out.println("220.5");
				isbangding = false;// 绑定过该改为false
				mobile = preferences.getString("mobile_phone", "");
				webViewContent.loadUrl("javascript:set_user_mobile('" + mobile
						+ "')");
			}
			String rec_id = preferences.getString("rec_id", "");

			// Both values travel as one comma-joined argument; user 57 with rec 3 gives
			// app_set_user('57,3'), and an empty user_id gives ',3'.
			String rec_user_id = user_id + "," + rec_id;
			System.out.println("0000000000000--> " + rec_user_id);
			// 回传h5---> app_set_user(user_id,rec_id)
			webViewContent.loadUrl("javascript:app_set_user('" + rec_user_id
					+ "')");
		}

	}

	/**
	 * Must complete before onResume, which relies on webViewContent and preferences_City being set
	 * here.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		preferences_NoLogin = getSharedPreferences(SHAR_NAME,
				Context.MODE_PRIVATE);
		editor_nologin = preferences_NoLogin.edit();

		preferences_City = getSharedPreferences(NOTIFICATION_FILE,
				Context.MODE_PRIVATE);

		webViewContent = (WebView) this.findViewById(R.id.webview_content);
		// Software layering is applied from API 11 onward, since earlier versions lack
		// setLayerType.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webViewContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// 设置白色背景
		webViewContent.setBackgroundResource(R.color.white);
		loadingLayout = (LinearLayout) this
				.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);

		loadingProgress();

		WebSettings webSettings = webViewContent.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);

		webViewContent.setWebChromeClient(new WebChromeClient());

		// JavaScript has to be on for the myObject bridge and for the javascript: URLs used
		// throughout this class.
		webSettings.setJavaScriptEnabled(true);
		JsInterFace jsInterFace = new JsInterFace();
		webViewContent.addJavascriptInterface(jsInterFace, "myObject");

		webViewContent.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs that PublicMethods.openOutside handles are sent away; any other URL is
				// loaded in this same WebView, and returning true stops the default handling.
				if (!PublicMethods.openOutside(view.getContext(), url)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView
				.getBackground();
		// start() is deferred with post until the image view is in the window, because starting an
		// AnimationDrawable during onCreate may not animate.
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	class JsInterFace {
		/**
		 * 加载返回
		 */
		@JavascriptInterface
		public void backFromBy() {

			// Opens MainActivity without finishing this screen, then calls the page's backFromBy.
			Intent intent = new Intent(WebViewActivity.this, MainActivity.class);
			startActivity(intent);
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:backFromBy()");
				}
			});
		}

		/**
		 * 经纬度传递
		 */
		@JavascriptInterface
		public String location_dian() {
			System.out.println("经纬度--->" + location_Latitude + location_Longitude);
			String loca;
			// Both coordinates must be non-empty and not "0.0". For example, latitude 31.2 and
			// longitude 121.5 return "0,121.5,31.2", with longitude first; any missing value
			// returns "1".
			if (!location_Latitude.equals("0.0") && !location_Latitude.equals("")
					&& !location_Longitude.equals("0.0") && !location_Longitude.equals("")) {
				loca = "0," + location_Longitude + "," + location_Latitude;
				System.out.println("传递的经纬度" + location_Latitude
						+ location_Longitude);
			} else {
				loca = "1";
			}
			// The page also receives a location_dian() call after the value has been returned.
			handler.post(new Runnable() {

				@Override
				public void run() {
					webViewContent.loadUrl("javascript:location_dian()");
				}
			});
			return loca;
		}

		/**
		 * 绑定手机号
		 */
		@JavascriptInterface
		public void Bdmobile() {
			// 如果点击绑定手机号，再次点击购车之前状态改为false
			isbangding = false;
			PublicMethods.openActivity(WebViewActivity.this,
					oldPerson_UserSetting.class);
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:Bdmobile()");
				}
			});
		}

		/**
		 * 查看车医生
		 * 
		 * @param cdid
		 */
		@JavascriptInterface
		public void showCarDoctor(final String cdid) {
			// Unlike the other bridge methods, the screen switch itself is posted to the main
			// thread, and cdid is passed back to the page.
			handler.post(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					System.out.println("cdid-->" + cdid);
					intent.setClass(WebViewActivity.this, MasterDetailActivity.class);
					intent.putExtra("cdid", cdid);
					startActivity(intent);
					webViewContent.loadUrl("javascript:showCarDoctor('" + cdid
							+ "')");
				}
			});
		}

		/**
		 * 到店保养点击购车
		 * 
		 */
		@JavascriptInterface
		public void chooseCar() {
			System.out.println("11111111111");
			// 判断用户是否购车
			isChooseCar = true;
			// Marks this car choice as coming from in-store maintenance rather than the home-visit
			// screen.
			WebView_shangmen.shangmenChooseCar = false;// 到店保养不算上门保养
			// 未登录
			if (user_id.equals("")) {
				// Logged out: car_infor in no_login is cleared before MyCar_Add opens, and commit
				// writes it synchronously.
				editor_nologin.putString("car_infor", "");
				editor_nologin.commit();
				PublicMethods.openActivity(WebViewActivity.this, MyCar_Add.class);
				System.out.println("222222222222222");

			} else {
				// cate_id is null when onResume took a branch other than the logged-in one, so the
				// stored pailiang_id is used instead.
				if (cate_id == null) {
					cate_id = preferences.getString("pailiang_id", "");
				}
				if (cate_id.equals("")) {// 没有购车
					mIntent = new Intent();
					mIntent.setClass(WebViewActivity.this, MyCar_Add.class);
					startActivity(mIntent);
					System.out.println("3333333333333333");
				} else {// 购车
					mIntent = new Intent();
					mIntent.setClass(WebViewActivity.this, Chioce_MyCar.class);
					startActivity(mIntent);
					System.out.println("444444444444444444");
				}
			}

			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:chooseCar()");
				}
			});
		}

		/**
		 * 到店保养拨打电话
		 * 
		 * @param mobile
		 */
		@JavascriptInterface
		public void tel_mobile(String mobile) {
			// Setting isbaoyang makes the next onResume, after returning from the dialer, keep the
			// current page instead of reloading it.
			CategoryFragment.isbaoyang = true;
			tel_phone = mobile;
			System.out.println("到店保养拨打电话" + tel_phone);
			// ACTION_DIAL only fills in the dialer; the user places the call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",
					tel_phone, null));
			startActivity(intent);
		}

		/**
		 * 拨打救援电话
		 */
		@JavascriptInterface
		public void mobile() {
			// Unlike tel_mobile, ACTION_CALL places the call to the fixed number directly.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ "4000-000-000"));
			startActivity(intent);
		}

		/**
		 * 如果未登录----->跳转到登录页面
		 */
		@JavascriptInterface
		public void isLogin() {
			// Marks that login was started from in-store maintenance rather than from the
			// home-visit screen.
			isChooseLogin = true;
			WebView_shangmen.shangmen_login = false;
			mIntent = new Intent();
			mIntent.setClass(WebViewActivity.this, UserLoginActivity.class);
			startActivity(mIntent);
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:isLogin()");
				}
			});
		}

		/**
		 * 到店保养
		 * 
		 * @param result
		 */
		@JavascriptInterface
		public void payOrder(final String result) {
			SystemUtil su = new SystemUtil(WebViewActivity.this);
			boolean res = su.isInstallWx(WX_PACKAGE_NAME);// weixin

			String jsResult = result;
			System.out.println("jsResult--> " + jsResult);
			// result is a comma-separated list whose element 3 is the pay type, so fewer than four
			// elements throw ArrayIndexOutOfBoundsException before any branch runs; type "0" also
			// reads element 12, so it needs at least thirteen.
			String[] tempJsResult = jsResult.split(",");
			String mResult = tempJsResult[3];
			// tempJsResult[0] 保养ID
			// tempJsResult[1] 保养sn
			// tempJsResult[2] 支付金额
			// tempJsResult[3] 0:金马达 1:微信 2:支付宝
			// tempJsResult[4] 保养时间
			// tempJsResult[5] 保养时间段
			// tempJsResult[6] 店铺名称
			// tempJsResult[7] 大牛名称
			// tempJsResult[8] 保养方式
			// tempJsResult[12] 保养追加的服务信息
			if (mResult.equals("1")) {// 微信支付
				// Pay type "1" requires the package check to pass; otherwise a toast is shown and
				// the method returns without calling payOrder on the page.
				if (res) {
					WebViewActivity.isBaoYang = true;
					if (!res) {
						PublicMethods.showToast(WebViewActivity.this, "未安装微信");
						return;
					}
					System.out.println("到店保养去微信支付-不是金马达");
					WebViewActivity.isBaoYangJMDNo = true;
					olm = new BaoYangBean();
					olm.setId(tempJsResult[0]);
					olm.setSn(tempJsResult[1]);
					olm.setMoney(tempJsResult[2]);
					olm.setPay_type(tempJsResult[3]);
					olm.setDate(tempJsResult[4]);
					olm.setDate_info(tempJsResult[5]);
					olm.setShopName(tempJsResult[6]);
					olm.setMasterName(tempJsResult[7]);
					olm.setBaoyang_type(tempJsResult[8]);
					olm.setIsJMD("0");// 非金马达
					cwxTools = new BaoYangCustomWXTools(WebViewActivity.this, olm);
				} else {
					PublicMethods.showToast(WebViewActivity.this, "未安装微信");
					return;
				}
			} else if (mResult.equals("2")) {// 支付宝支付

				System.out.println("到店保养去支付宝支付-不是金马达");
				holm = new BaoYangBean();
				holm.setId(tempJsResult[0]);
				holm.setSn(tempJsResult[1]);
				holm.setMoney(tempJsResult[2]);
				holm.setPay_type(tempJsResult[3]);
				holm.setDate(tempJsResult[4]);
				holm.setDate_info(tempJsResult[5]);
				holm.setShopName(tempJsResult[6]);
				holm.setMasterName(tempJsResult[7]);
				holm.setBaoyang_type(tempJsResult[8]);
				holm.setIsJMD("0");// 非金马达
				// Type "2" does no install check; holm is passed to AlipayTools.
				alipay = new AlipayTools(WebViewActivity.this, holm);
			} else if (mResult.equals("0")) {// 金马达
				isBaoYangWanGongJMDYes = true;
				System.out.println("金马达店保养--> " + tempJsResult[3]);
				holm = new BaoYangBean();
				holm.setId(tempJsResult[0]);
				holm.setSn(tempJsResult[1]);
				holm.setMoney(tempJsResult[2]);
				holm.setPay_type(tempJsResult[3]);
				holm.setDate(tempJsResult[4]);
				holm.setDate_info(tempJsResult[5]);
				holm.setShopName(tempJsResult[6]);
				holm.setMasterName(tempJsResult[7]);
				holm.setBaoyang_type(tempJsResult[8]);
				holm.setIsJMD("1");// 金马达
				holm.setZhuiJiaInfo(tempJsResult[12]);

				// Type "0" uses no payment tool: holm is handed to BaoYangFinishActivity9 as a
				// Serializable extra, and this screen finishes.
				Intent i = new Intent();
				i.setClass(WebViewActivity.this, BaoYangFinishActivity9.class);
				Bundle b = new Bundle();
				b.putSerializable("holm", holm);
				i.putExtras(b);
				startActivity(i);
				finish();
			}
			// Reached by every pay type except a failed install check, including unknown types
			// that match no branch.
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:payOrder('" + result
							+ "')");
				}
			});
		}

	}

	/**
	 * 监听的是back物理键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with page history steps back in the page and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewContent.canGoBack()) {

			webViewContent.goBack();// 返回上一页面
			System.out.println("11111111111111112222222222333333333");
			return true;
		} else {

			System.out.println("22222222222222333333333333333331111");
			// With no history, back opens MainActivity and then falls to the default handling,
			// which finishes this activity.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			return super.onKeyDown(keyCode, event);

		}
	}

	public void loading() {
		// A new client is set on every call, replacing the previous one.
		webViewContent.setWebViewClient(new WebViewClient() {

			// 本站网页在本WebView中显示, 外站网址交给系统浏览器：
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When openOutside returns true the URL stays out of this view; otherwise the
				// default false lets the WebView load it itself.
				return PublicMethods.openOutside(view.getContext(), url)
						|| super.shouldOverrideUrlLoading(view, url);

			}

			@Override
			public void onLoadResource(WebView view, String url) {

				super.onLoadResource(view, url);
			}

			// 页面开始加载
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				System.out.println("======> onPageStarted 开始加载");
				// A cancelled Timer cannot schedule again, so on each page start the old one is
				// cancelled and a new one is made.
				if (mTimer != null) {
					mTimer.cancel();
				}
				mWebView = view;
				mTimer = new Timer();
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						// The TimerTask runs on the timer's thread, so the check is posted to
						// mHandler to read getProgress on the main thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Progress below 100 after TIMEOUT counts as a timeout:
								// TIMEOUT_ERROR goes to handleMessage and the timer stops.
								if (mWebView.getProgress() < 100) {
									Message msg = new Message();
									msg.what = TIMEOUT_ERROR;
									mHandler.sendMessage(msg);

									if (mTimer != null) {
										mTimer.cancel();
										mTimer.purge();
									}

								}
								if (mWebView.getProgress() == 100) {
									System.out.println("======> 未超时");
									// 任务完成，定时复位
									if (mTimer != null) {
										mTimer.cancel();
										mTimer.purge();
									}
								}
							}
						});
					}
				};
				// One-shot check after TIMEOUT ms, which is 100000, or 100 seconds after the page
				// started.
				mTimer.schedule(mTimerTask, TIMEOUT); // 延时
			}

			// 页面加载完毕
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println("======> onPageFinished 加载完成");
				// The loading view is only ever hidden, never shown again, so later pages load
				// without it.
				loadingLayout.setVisibility(View.GONE);
				// Finishing cancels the timer, so a page that loads in time never reaches the
				// timeout check.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
				}
			}

		});

	}

	@Override
	protected void onDestroy() {
		// Stops a pending timeout check from firing after the activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Package name passed to SystemUtil.isInstallWx in payOrder, where only pay type "1" depends
	 * on the result; instance fields are set at construction, so it is ready before any bridge
	 * call.
	 */
	private final String WX_PACKAGE_NAME = "com.tencent.mm";

}
