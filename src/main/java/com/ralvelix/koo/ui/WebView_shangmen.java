/*
 * An Android screen that hosts an H5 page for in-home car maintenance and connects the page to
 * native screens in both directions. onCreate reads three preference files, starts the loading
 * animation, enables JavaScript and exposes a bridge object named "myObject" to the page. Each
 * onResume either loads a page URL built from stored ids or pushes user data into the page already
 * shown, depending on static flags shared with other screens. loading() swaps in a WebViewClient
 * that runs a timeout timer while a page loads and hides the loading overlay when it finishes.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.BaoYangCustomWXTools;
import com.ralvelix.koo.R;
import com.ralvelix.koo.bean.BaoYangBean;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.Timer;
import java.util.TimerTask;

public class WebView_shangmen extends Activity {
	private static final String TAG = "上门保养";
	/**
	 * Preference file read for user_id, pailiang_id, rec_id, nn and mobile_phone.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Preference file read for the stored latitude and longitude.
	 */
	private static final String NOTIFICATION_FILE = "test";
	/**
	 * Preference file for the anonymous user's pailiang_id, nn and car_infor.
	 */
	private static final String SHAR_NAME = "no_login";
	private SharedPreferences preferences;
	private SharedPreferences preferences_NoLogin, preferences_City;
	private SharedPreferences.Editor editor_nologin;
	/**
	 * Flags shared with other screens to record which action on this page led away from it; this
	 * class sets only shangmenBaoYang_wangong, shangmenChooseCar and shangmen_login, and only to
	 * true.
	 */
	public static boolean shangmenBaoYang_weixin = false;
	public static boolean shangmenBaoYang_wangong = false;
	public static boolean shangmenChooseCar = false;
	public static boolean shangmen_login = false;
	public static boolean shangmen_Order = false;
	/**
	 * Order data filled by payOrder from a successful payment result; it is also sent to the
	 * finish screen as an extra.
	 */
	public static BaoYangBean solm;
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	private Intent mIntent;
	String addOrderId;

	private BaoYangCustomWXTools cwxTools;

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume because the add-service branch below builds its URL from this
		// extra.
		addOrderId = this.getIntent().getStringExtra("tempOrder_id");
		// With no cache, every reload below fetches the page from the network.
		webViewContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Refreshes user_id before branching; an empty string means nobody is logged in.
		get_Id();

		// Defaults to an empty string, which location_dian treats like "0.0" as no location.
		location_Latitude = preferences_City.getString("latitude", "");
		location_Longitude = preferences_City.getString("longitude", "");
		System.out.println("onresume经纬度" + location_Latitude + location_Longitude);
		// When isbaoyang is false the whole page is reloaded; tel_mobile sets it to true, so
		// coming back from the dialer keeps the current page and only pushes data into it through
		// the else branch.
		if (!CategoryFragment.isbaoyang) {
			if (user_id.equals("")) {
				preferences_NoLogin = getSharedPreferences(SHAR_NAME, 0);
				String pailiang_id = preferences_NoLogin.getString("pailiang_id", ""); // 排量id
				String nn = preferences_NoLogin.getString("nn", "");// 匿名用户id
				// With pailiang_id "12" and nn "abc" this appends
				// "12&appnid=abc&uc_rec_id=0&apptype=android" to the base URL.
				String tempUrl = PublicUrlPath.GOTO_DOOR_NOLOGIN + pailiang_id + "&appnid=" + nn
						+ "&uc_rec_id=0&apptype=android";
				webViewContent.loadUrl(tempUrl);
				// Installs the timing WebViewClient; this replaces the client set in onCreate.
				loading();

				// 追加服务页面
			} else if (Order_Detail_Shang.isAddInfoShangMen && !user_id.equals("")) {
				// The flag is cleared before loading, so later resumes do not open the add-service
				// page again.
				Order_Detail_Shang.isAddInfoShangMen = false;
				String addUrl = PublicUrlPath.ADD_DOOR_NOLOGIN + this.addOrderId + "&is_add_order=1" + "&apptype=android";
				Log.i(TAG, "上门追加服务url--> " + addUrl);
				webViewContent.loadUrl(addUrl);
				loading();

				// 登陆后
			} else {
				get_Id();
				String pailiang_id = preferences.getString("pailiang_id", "");
				// Keeps pailiang_id so chooseCar can tell whether the user has a car without
				// reading preferences again.
				cate_id = preferences.getString("pailiang_id", "");// 记录上门首页的 pailiang_id 值
				String rec_id = preferences.getString("rec_id", "");
				String nn = preferences.getString("nn", "");
				String url = PublicUrlPath.GOTO_DOOR_NOLOGIN + pailiang_id + "&appnid=" + nn + "&uc_rec_id=" + rec_id
						+ "&appuid=" + user_id + "&apptype=android";
				System.out.println("上门保养url" + url);
				webViewContent.loadUrl(url);
				loading();
			}
		} else {
			// 是否新登陆，如果是新登陆从“上门”进来
			if (WebViewActivity.isbangding == true) {
				mobile = preferences.getString("mobile_phone", "");
				webViewContent.loadUrl("javascript:set_user_mobile('" + mobile + "')");
			}
			if (WebViewtechnicianActivity.isbangding == true) {
				mobile = preferences.getString("mobile_phone", "");
				webViewContent.loadUrl("javascript:set_user_mobile('" + mobile + "')");
			}
			String rec_id = preferences.getString("rec_id", "");
			// For user_id "5" and rec_id "7" the page receives "5,7".
			String rec_user_id = user_id + "," + rec_id;
			System.out.println("uuuuuuuuuuuuuuuuuuuuu-->" + user_id + "rec_id-->" + rec_id);
			webViewContent.loadUrl("javascript:app_set_user('" + rec_user_id + "')");
		}
	}

	private WebView mWebView, webViewContent;
	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	/**
	 * Created on the main thread with the activity; the bridge methods run on a WebView thread, so
	 * they post their loadUrl calls through this handler.
	 */
	public Handler handler = new Handler();

	/**
	 * user_id stays null until get_Id runs in onResume.
	 */
	private String user_id = null, mobile = null, tel_phone = null, cardid = null;
	// 网络连接超时时间：100S
	private final int TIMEOUT = 100000;
	// 记录网络请求状态：100秒内超过页面内容获取失败
	private final int TIMEOUT_ERROR = 9527;
	// 超时处理定时器
	private Timer mTimer;
	// 结束定时器任务
	private TimerTask mTimerTask;
	/**
	 * Null until the logged-in branch of onResume runs; chooseCar then reads it from preferences.
	 */
	private String cate_id = null;

	private String location_Latitude = null, location_Longitude = null;

	// 在此使用 Handler 获取消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TIMEOUT_ERROR) {
				System.out.println("===》 收到消息: webView超时");
			}

		}
	};

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		preferences_NoLogin = getSharedPreferences(SHAR_NAME, 0);
		editor_nologin = preferences_NoLogin.edit();
		preferences_City = getSharedPreferences(NOTIFICATION_FILE, 0);
		loadingLayout = (LinearLayout) this.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
		// Shows the animated loading overlay until onPageFinished hides it.
		loadingProgress();

		// 加载H5页面
		webViewContent = (WebView) findViewById(R.id.webview_content);
		// 用于H5加载根视频背景的时候显示异常
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Software rendering for this view, added for a display fault when the page loads a
			// video background.
			webViewContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webViewContent.setBackgroundResource(R.color.white);
		WebSettings webSettings = webViewContent.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Methods the page calls as myObject.name(...); most of them also call back the page
		// function of the same name through a javascript: URL.
		class JsInterFace {
			/**
			 * 上门数据处理页面返回首页
			 */
			@JavascriptInterface
			public void backFromBy() {
				// finish() is called first, but the posted callback into the page still runs on
				// the handler.
				WebView_shangmen.this.finish();
				handler.post(new Runnable() {
					public void run() {
						webViewContent.loadUrl("javascript:backFromBy()");
					}
				});
			}

			/**
			 * 上门查看服务顾问详情
			 * 
			 * @param cdid
			 */
			@JavascriptInterface
			public void showCarDoctor(final String cdid) {
				// Opens the advisor detail screen with the id given by the page, then calls the
				// page's showCarDoctor with the same id.
				handler.post(new Runnable() {
					public void run() {

						Intent intent = new Intent();
						intent.setClass(WebView_shangmen.this, MasterDetailActivity.class);
						intent.putExtra("cdid", cdid);
						startActivity(intent);
						webViewContent.loadUrl("javascript:showCarDoctor('" + cdid + "')");
					}
				});
			}

			/**
			 * 设置手机号码
			 */
			@JavascriptInterface
			public void Bdmobile() {
				// Clears the flags onResume checks, so onResume pushes the mobile number only if
				// they become true again after the settings screen.
				WebViewActivity.isbangding = false;
				WebViewtechnicianActivity.isbangding = false;
				PublicMethods.openActivity(WebView_shangmen.this, oldPerson_UserSetting.class);
				handler.post(new Runnable() {
					public void run() {
						webViewContent.loadUrl("javascript:Bdmobile()");
					}
				});
			}

			/**
			 * 上门保养的选择车辆
			 * 
			 */
			@JavascriptInterface
			public void chooseCar() {
				// Marks this screen as the one that started car selection and clears the same flag
				// on the two other web screens.
				shangmenChooseCar = true;
				WebViewActivity.isChooseCar = false;
				WebViewtechnicianActivity.isChooseCar = false;
				// An anonymous user has no saved car list, so car_infor is emptied and the add-car
				// screen opens.
				if (user_id.equals("")) {
					editor_nologin.putString("car_infor", "");
					editor_nologin.commit();
					PublicMethods.openActivity(WebView_shangmen.this, MyCar_Add.class); // 导入车辆
				} else {
					// cate_id is still null if the logged-in branch of onResume has not run.
					if (cate_id == null) {
						cate_id = preferences.getString("pailiang_id", "");
					}
					// An empty pailiang_id means no car is on record, so the add-car screen opens
					// instead of the car chooser.
					if (cate_id.equals("")) {
						mIntent = new Intent();
						mIntent.setClass(WebView_shangmen.this, MyCar_Add.class);
						startActivity(mIntent);
						// 导入车辆
					} else {
						mIntent = new Intent();
						mIntent.setClass(WebView_shangmen.this, Chioce_MyCar.class);
						startActivity(mIntent);
					}

				}
				handler.post(new Runnable() {
					public void run() {
						webViewContent.loadUrl("javascript:chooseCar()");
					}
				});
			}

			/**
			 * 联系客服
			 * 
			 * @param mobile
			 */
			@JavascriptInterface
			public void tel_mobile(String mobile) {
				// Sets isbaoyang so that returning from the dialer takes the branch of onResume
				// that does not reload the page.
				CategoryFragment.isbaoyang = true;
				tel_phone = mobile;
				// The DIAL action only opens the dialer with the number filled in; the user places
				// the call.
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel_phone));
				startActivity(intent);
			}

			/**
			 * 登陆
			 */
			@JavascriptInterface
			public void isLogin() {

				shangmen_login = true;
				WebViewActivity.isChooseLogin = false;
				WebViewtechnicianActivity.isChooseLogin = false;
				mIntent = new Intent();
				// 点击登录，跳转到登录界面
				mIntent.setClass(WebView_shangmen.this, UserLoginActivity.class);
				startActivity(mIntent);
				handler.post(new Runnable() {
					public void run() {
						webViewContent.loadUrl("javascript:isLogin()");
					}
				});
			}

			/**
			 * 获取当前经纬度
			 * 
			 * @return
			 */
			@JavascriptInterface
			public String location_dian() {
				// The return value goes back to the page's JavaScript; for latitude "31.2" and
				// longitude "121.5" it is "0,121.5,31.2", longitude first, and it is "1" when
				// either value is empty or "0.0".
				String loca = "";
				System.out.println("上门经纬度--->" + location_Latitude + location_Longitude);
				if (!location_Latitude.equals("0.0") && !location_Longitude.equals("0.0")
						&& !location_Latitude.equals("") && !location_Longitude.equals("")) {
					loca = "0," + location_Longitude + "," + location_Latitude;
					System.out.println("上门传递的经纬度" + location_Latitude + location_Longitude);
				} else {
					loca = "1";
				}
				handler.post(new Runnable() {
					public void run() {
						webViewContent.loadUrl("javascript:location_dian()");
					}
				});
				return loca;

			}

			/**
			 * 上门支付完成后的跳转
			 * 
			 * @param result
			 */
			@JavascriptInterface
			public void payOrder(final String result) {
				// The page must send at least 13 comma-separated fields; with fewer than 9 the
				// indexing fails before the check, and with 9 to 12 it fails while filling the
				// bean.
				String jsResult = result;
				System.out.println("上门jsResult--> " + jsResult);
				String tempJsResult[] = jsResult.split(",");
				String mResult = tempJsResult[3];
				String baoyang_type = tempJsResult[8];

				// Field 3 must be "0" and field 8 must be "shangmen"; any other result only calls
				// the page back below.
				if (mResult.equals("0") && baoyang_type.equals("shangmen")) {
					shangmenBaoYang_wangong = true;
					solm = new BaoYangBean();
					solm.setId(tempJsResult[0]);
					solm.setSn(tempJsResult[1]);
					solm.setMoney(tempJsResult[2]);
					solm.setPay_type(tempJsResult[3]);
					solm.setDate(tempJsResult[4]);
					solm.setDate_info(tempJsResult[5]);
					solm.setShopName(tempJsResult[6]);
					solm.setMasterName(tempJsResult[7]);
					solm.setBaoyang_type(tempJsResult[8]);
					solm.setOwner_address(tempJsResult[9]);
					solm.setOwner_name(tempJsResult[10]);
					solm.setPhone(tempJsResult[11]);
					solm.setIsJMD("1");

					// 追加时用于判断是否是追加的支付成功界面的跳转
					solm.setZhuiJiaInfo(tempJsResult[12]);

					Intent i = new Intent();
					i.setClass(WebView_shangmen.this, BaoYangFinishActivity9_Shangmen.class);
					Bundle b = new Bundle();
					// The finish screen receives the bean under the key "holm".
					b.putSerializable("holm", solm);
					i.putExtras(b);
					startActivity(i);
					// The activity finishes, but the callback below is still posted.
					WebView_shangmen.this.finish();
				}

				handler.post(new Runnable() {
					public void run() {
						// call javascript function
						webViewContent.loadUrl("javascript:payOrder('" + result + "')");
					}
				});
			}
		}
		webViewContent.addJavascriptInterface(new JsInterFace(), "myObject");
		// First client: a URL that openOutside does not handle is loaded into this WebView, and
		// returning true stops the default handling.
		webViewContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!PublicMethods.openOutside(view.getContext(), url)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	/**
	 * 网页正在加载的样式
	 */
	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// The animation is started from a post so that it runs only after the image view is
		// attached and laid out.
		mImageView.post(new Runnable() {
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	/**
	 * 获取user_id
	 */
	public void get_Id() {
		// Reloads the preference file so that a user_id saved by another screen is seen.
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		// 获取当前用户的user_id值
		user_id = preferences.getString("user_id", "");
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending timeout check so that it does not post to this activity after it is
		// gone.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
		super.onDestroy();
	}

	public void loading() {
		webViewContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns true when openOutside takes the URL; otherwise the default result lets
				// the WebView load it.
				return PublicMethods.openOutside(view.getContext(), url)
						|| super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				System.out.println("======> onPageStarted 开始加载");
				// A new page start, such as a redirect, replaces the previous timer, so only one
				// timeout runs at a time.
				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
				}
				mTimer = new Timer();
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						handler.post(new Runnable() {
							public void run() {
								// getProgress runs on the main thread here because the check is
								// posted through handler; any progress below 100 counts as a
								// timeout.
								if (webViewContent.getProgress() < 100) {
									Message msg = new Message();
									msg.what = TIMEOUT_ERROR;
									mHandler.sendMessage(msg);

									if (mTimer != null) {
										mTimer.cancel();
										mTimer.purge();
									}
								}
								if (webViewContent.getProgress() == 100) {
									System.out.println("======> 未超时");
									if (mTimer != null) {
										mTimer.cancel();
										mTimer.purge();
									}
								}
							}
						});
					}
				};
				// The first check runs after TIMEOUT (100 s) and then every 1 ms until one of the
				// branches above cancels the timer.
				mTimer.schedule(mTimerTask, TIMEOUT, 1);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println("======> onPageFinished 加载完成");
				// Hides the loading overlay and stops the timer, so no timeout is reported for a
				// page that has finished.
				loadingLayout.setVisibility(View.GONE);
				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
				}
			}
		});
	}
}
