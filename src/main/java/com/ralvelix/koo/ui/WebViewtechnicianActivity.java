/*
 * Hosts a web page for booking maintenance and repair technicians and bridges it to native
 * screens. onCreate sets up the WebView and registers a JavaScript bridge, and onResume, which
 * runs after it, either loads a page URL or calls functions in the current page, depending on
 * login state and static flags. That state comes from shared preferences and from public static
 * flags that other screens read and set. Bridge methods open native screens, dial numbers or route
 * a comma-separated payment string, and most then post a call back into the page. loading() swaps
 * in a WebViewClient that hides the loading overlay and runs a timeout check on each page load.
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

/**
 * Bridge methods run off the UI thread, so any WebView call they make is posted through handler.
 */
public class WebViewtechnicianActivity extends Activity {
	public static final String TAG = "维修技师";
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	// ---------------------状态标志
	public static BaoYangBean holm;
	/**
	 * Set when the page picks WeChat payment and WeChat is installed.
	 */
	public static boolean isBaoYang;
	public static boolean isBaoYangJMDYes;
	public static boolean isBaoYangWanGong;
	public static boolean isBaoYangWanGongJMDYes;
	/**
	 * Order built for the WeChat branch of payOrder, kept static so other screens can read it.
	 */
	public static BaoYangBean olm;
	/**
	 * Set by chooseCar before it opens a car screen.
	 */
	public static boolean isChooseCar = false;
	/**
	 * Set by isLogin before it opens the login screen.
	 */
	public static boolean isChooseLogin = false;
	/**
	 * When true on resume, the bound mobile is pushed to the page and the flag is cleared;
	 * Bdmobile also clears it.
	 */
	public static boolean isbangding = false;
	public static boolean daodiao_Order = false;
	/**
	 * Set with olm in the WeChat branch; the bean there carries isJMD "0".
	 */
	public static boolean isBaoYangJMDNo = false;
	public static boolean isBaoYangWanGongJMDNo = false;
	// ---------------------
	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	// ---------------------工具类
	BaoYangCustomWXTools cwxTools;
	AlipayTools alipay;

	/** 位置文件名 */
	private static final String NOTIFICATION_FILE = "test";
	
	 private  WebView webViewContent;
	private Intent mIntent;
	/**
	 * Created on the UI thread with the activity, so posted runnables can safely touch
	 * webViewContent.
	 */
	public Handler handler = new Handler();
	private SharedPreferences preferences;
	private String user_id = null;
	private String mobile = null;
	private String tel_phone = null;
	private AnimationDrawable mAnimation;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private LinearLayout loadingLayout;
	private Timer mTimer;
	private WebView mWebView;
	private TimerTask mTimerTask;
	/**
	 * Delay in milliseconds, 100000 being 100 seconds, before the load progress is checked.
	 */
	private final int TIMEOUT = 100000;
	/**
	 * Message code sent to mHandler when a page is still loading after TIMEOUT.
	 */
	private final int TIMEOUT_ERROR = 9527;
	private String cate_id = null;
	@SuppressLint("HandlerLeak")
	private  Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == TIMEOUT_ERROR)
				System.out.println("===》 收到消息: webView超时");

		}
	};
	// ----------------------------------------------
	private static final String SHAR_NAME = "no_login";
	private SharedPreferences preferences_NoLogin;
	private SharedPreferences.Editor editor_nologin;
	// -------------------------定位
	private String location_Latitude = null;
	private String location_Longitude = null;
	private SharedPreferences preferences_City;
	/**
	 * Order id from the launching intent, used to build the add-service URL.
	 */
	String addOrderId;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each resume, so a new intent extra is picked up.
		addOrderId=getIntent().getStringExtra("tempOrder_id");
		// 确定登陆属性
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		//
		user_id = preferences.getString("user_id", "");
		System.out.println("333333333333333333333333__> "+user_id);
		// No cache, so each URL loaded below is fetched fresh.
		webViewContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// ----定位
		location_Latitude = preferences_City.getString("latitude", "");
		location_Longitude = preferences_City.getString("longitude", "");
		// In the maintenance mode the page is not reloaded; values are only passed into the page
		// already shown through JavaScript calls.
		if (CategoryFragment.isbaoyang) {
			System.out.println("220.4");
			preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
			// ----------如果没绑定客观手机号 刷新页面
			if (isbangding) {
				System.out.println("220.5");
				isbangding = false;
				mobile = preferences.getString("mobile_phone", "");
				webViewContent.loadUrl("javascript:set_user_mobile('" + mobile + "')");

			}

			// 到店保养，app传入客服电话
			String rec_id = preferences.getString("rec_id", "");// 客服ID
			// For user_id "15" and rec_id "3" this gives "15,3"; a user who is not logged in gives
			// ",3".
			String rec_user_id = user_id + "," + rec_id;
			System.out.println("0000000000000--> " + rec_user_id);
			webViewContent.loadUrl("javascript:app_set_user('" + rec_user_id + "')");
		} else {
			// 判断用户是否登录
			
			if (user_id.equals("")) {
				System.out.println("220.1");
				// ---------------------------------
				preferences_NoLogin = getSharedPreferences(SHAR_NAME, Context.MODE_PRIVATE);
				String pailiang_id = preferences_NoLogin.getString("pailiang_id", "");
				System.out.println("pailiang_id----> "+pailiang_id);
				String nn = preferences_NoLogin.getString("nn", "");
				// --------------------------------------------
				String tempUrl = PublicUrlPath.technician_NOLOGIN + pailiang_id + "&appnid=" + nn
						+ "&uc_rec_id=0&apptype=android";
				// --------------------------------------------
				System.out.println("111111111--> "+tempUrl);
				webViewContent.loadUrl(tempUrl);
				// Replaces the client set in onCreate with the one that tracks load timeouts.
				loading();
			} else if (Order_Detail_dian.isAddInfo&&!user_id.equals("")) {
				System.out.println("220.2");
				//需要登录的到店保养
				Order_Detail_dian.isAddInfo=false;
				String addUrl = PublicUrlPath.ADD_STORE_NOLOGIN +addOrderId//根据订单id跳转
						+ "&is_add_order=1" + "&apptype=android";
				Log.i(TAG, "到店追加服务url--> "+addUrl);
				webViewContent.loadUrl(addUrl);
				loading();
			}  else {
				System.out.println("220.3");
				 String pailiang_id = preferences.getString("pailiang_id", "");

				 // Kept so chooseCar can tell whether a car is on record.
				 cate_id = preferences.getString("pailiang_id", "");
				String rec_id = preferences.getString("rec_id", "");

				String nn = preferences.getString("nn", "");
				//--------------------------------------------
				String url = PublicUrlPath.technician_NOLOGIN + pailiang_id + "&appnid=" + nn
						+ "&uc_rec_id="+rec_id+"&appuid="+user_id+"&apptype=android";
				//--------------------------------------------
				Log.i(TAG, url);
				// Logged-in URL: the same base as the no-login case, plus the real rec_id and the
				// user id.
				webViewContent.loadUrl(url);
				loading();

			}
			
			
			
		}

	}

	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// -----------------------
		preferences_NoLogin = getSharedPreferences(SHAR_NAME, Context.MODE_PRIVATE);
		editor_nologin = preferences_NoLogin.edit();
		
		/*-----经纬度----*/
				preferences_City = getSharedPreferences(NOTIFICATION_FILE, Context.MODE_PRIVATE);
		/*--------------*/
		webViewContent = (WebView) findViewById(R.id.webview_content);
		/*---------------关闭硬件加速--------------*/
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;  
		// setLayerType exists from API 11; a software layer turns off hardware acceleration for
		// this view.
		if (currentapiVersion >= 11)  
		{  
		    webViewContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  
		} 
		/*---------------------------------*/
		webViewContent.setBackgroundResource(R.color.white);
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
		// Starts the spinner shown until onPageFinished hides the layout.
		loadingProgress();
		WebSettings webSettings = webViewContent.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webViewContent.setWebChromeClient(new WebChromeClient());
		
		
		// The interface added below can be called only from script, so JavaScript must be on.
		webSettings.setJavaScriptEnabled(true);
		// 注册本地方到web方
		class JsInterFace {
			
			// --------------------HTML5+ 返回首页
			@JavascriptInterface
			public void backFromBy() {
				 // Opens the home screen but does not finish this activity.
				 Intent intent=new Intent(WebViewtechnicianActivity.this,MainActivity.class);
				 WebViewtechnicianActivity.this.startActivity(intent);
				handler.post(new Runnable() {
					@Override
					public void run() {
						webViewContent.loadUrl("javascript:backFromBy()");
					}

				});

			}
			// -----------------保修位置
			@JavascriptInterface
			public String location_dian() {
				System.out.println("经纬度--->" + location_Latitude + location_Longitude);
				// Returns "1" for an unknown position, else "0,longitude,latitude"; latitude
				// "31.2" and longitude "121.4" give "0,121.4,31.2".
				String loca="";
				if (location_Latitude.equals("0.0")||location_Longitude.equals("0.0")
						||location_Latitude.equals("")||location_Longitude.equals("")) {
					loca="1";
				}else {
					loca="0"+","+location_Longitude+","+location_Latitude;
					System.out.println("传递的经纬度"+location_Latitude+location_Longitude);
				}
				
				// Also calls location_dian in the page after returning the value.
				handler.post(new Runnable() {
					@Override
					public void run() {
						webViewContent.loadUrl("javascript:location_dian()");
					}

				});
				return loca;
			}
			
			
			// -------------------- 绑定客观手机号
			@JavascriptInterface
			public void Bdmobile() {
				// Cleared before opening the settings screen.
				isbangding = false;
				PublicMethods.openActivity(WebViewtechnicianActivity.this, oldPerson_UserSetting.class);
				handler.post(new Runnable() {
					@Override
					public void run() {
						webViewContent.loadUrl("javascript:Bdmobile()");
					}

				});

			}
			
			// -----------------------HTML5+ 跳转到维修技师详情
						@JavascriptInterface
						public void showCarDoctor(final String cdid) {
							// The whole step is posted, so the new screen and the echo back to the
							// page happen on the UI thread.
							handler.post(new Runnable() {
								@Override
								public void run() {
									Intent intent=new Intent();
									System.out.println("cdid-->"+cdid);
									intent.setClass(WebViewtechnicianActivity.this, MasterDetailActivity.class);
									intent.putExtra("cdid", cdid);
									WebViewtechnicianActivity.this.startActivity(intent);
									webViewContent.loadUrl("javascript:showCarDoctor('" + cdid + "')");
								}

							});

						}

			// --------------------HTML5+ 选择我的车
			@JavascriptInterface
			public void chooseCar() {
				System.out.println("11111111111");
				// Clears the door-to-door screen's flag so only this screen responds to the chosen
				// car.
				isChooseCar = true;
				WebView_shangmen.shangmenChooseCar = false;
				// Not logged in goes to add-car after clearing saved car info; logged in with no
				// saved car goes to add-car; otherwise the car picker opens.
				if (user_id.equals("")) {
					// 未登录：清空车辆信息后跳入添加我的车
					editor_nologin.putString("car_infor", "");
					editor_nologin.commit();
					PublicMethods.openActivity(WebViewtechnicianActivity.this, MyCar_Add.class);
					System.out.println("222222222222222");
				} else if (cate_id == null || cate_id.equals("")) {
					// 没有车系则跳入添加我的车
					mIntent = new Intent();
					mIntent.setClass(WebViewtechnicianActivity.this, MyCar_Add.class);
					startActivity(mIntent);
					System.out.println("3333333333333333");
				} else {
					// 已有车系则跳入选择我的车
					mIntent = new Intent();
					mIntent.setClass(WebViewtechnicianActivity.this, Chioce_MyCar.class);
					startActivity(mIntent);
					System.out.println("444444444444444444");
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						webViewContent.loadUrl("javascript:chooseCar()");
					}

				});

			}

			/*----------------HTML5+到店保养拨打电话-------------------*/

			@JavascriptInterface
			public void tel_mobile(String mobile) {
				// Makes the next onResume take the JavaScript-call branch instead of reloading the
				// page.
				CategoryFragment.isbaoyang = true;
				tel_phone = mobile;
				System.out.println("到店保养拨打电话" + tel_phone);
				// ACTION_DIAL only fills in the dialer; the user still places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel_phone));
				startActivity(intent);

			}

			/*-------------------客服电话-----------------*/
			@JavascriptInterface
			public void mobile() {

				// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000-000-000"));
				startActivity(intent);

			}
			// ----------------------HTML5+ 到店登录
			@JavascriptInterface
			public void isLogin() {

				// Clears the door-to-door login flag so only this screen handles the login result.
				isChooseLogin = true;
				WebView_shangmen.shangmen_login = false;
				mIntent = new Intent();
				mIntent.setClass(WebViewtechnicianActivity.this, UserLoginActivity.class);
				startActivity(mIntent);
				handler.post(new Runnable() {
					@Override
					public void run() {
						webViewContent.loadUrl("javascript:isLogin()");
					}

				});

			}

			// ----------------HTML5+ 选择支付方式
				@JavascriptInterface
				public void payOrder(final String result) {
					// True when WeChat is installed; only the WeChat branch checks it.
					boolean res = new SystemUtil(WebViewtechnicianActivity.this)	.isInstallWx(WX_PACKAGE_NAME);
					// ---------------------------
					final String jsResult = result;
					System.out.println("jsResult--> " + jsResult);
					// Fields: 0 id, 1 sn, 2 money, 3 pay type, 4 date, 5 time, 6 shop, 7 worker, 8
					// service type, 12 extra-service info; at least nine fields are needed, and
					// thirteen for cash.
					String[] tempJsResult = jsResult.split(",");
					String mResult = tempJsResult[3];

					// Index 3 selects the route: "1" WeChat, "2" Alipay, "0" cash; for example
					// "88,SN1,100,2,..." goes to Alipay.
					if (mResult.equals("1")) {
						// Without WeChat the method returns early, so the page is not called back.
						if (!res) {
							PublicMethods.showToast(WebViewtechnicianActivity.this, "未安装微信");
							return;
						}else {
							isBaoYang = true;
							// to店保养微信支付
							if (!res) {
								PublicMethods.showToast(WebViewtechnicianActivity.this, "未安装微信");
								return;
							}else {
							
							System.out.println("到店保养去微信支付-不是星途");
							isBaoYangJMDNo = true;
							olm = new BaoYangBean();
							olm.setId(tempJsResult[0]);// 设置订单ID：
							olm.setSn(tempJsResult[1]);
							olm.setMoney(tempJsResult[2]);// 价格
							olm.setPay_type(tempJsResult[3]);
							olm.setDate(tempJsResult[4]);// 保养日期
							olm.setDate_info(tempJsResult[5]);// 保养时间
							olm.setShopName(tempJsResult[6]);// 保养店名
							olm.setMasterName(tempJsResult[7]);// 接单人
							olm.setBaoyang_type(tempJsResult[8]);
							// "0" marks the WeChat and Alipay orders; the cash order below uses
							// "1".
							olm.setIsJMD("0"); //是否是自营门店标志位
							cwxTools = new BaoYangCustomWXTools(WebViewtechnicianActivity.this, olm);
							}
						}
					} else if (mResult.equals("2")) {
						// to店保养支付宝支付
						System.out.println("到店保养去支付宝支付-不是星途");
						holm = new BaoYangBean();
						holm.setId(tempJsResult[0]);// 设置订单ID：
						holm.setSn(tempJsResult[1]);
						holm.setMoney(tempJsResult[2]);// 价格
						holm.setPay_type(tempJsResult[3]);
						holm.setDate(tempJsResult[4]);// 保养日期
						holm.setDate_info(tempJsResult[5]);// 保养时间
						holm.setShopName(tempJsResult[6]);// 保养店名
						holm.setMasterName(tempJsResult[7]);// 接单人
						holm.setBaoyang_type(tempJsResult[8]);
						holm.setIsJMD("0");
						// Kept in the static holm so later screens can read the order.
						alipay = new AlipayTools(WebViewtechnicianActivity.this, holm);
					} else if (mResult.equals("0")) {
						// 现金支付 到店保养
						isBaoYangWanGongJMDYes = true;
						// Cash orders skip online payment and go straight to the finish screen.
						System.out.println("星途店保养--> " + tempJsResult[3]);
						holm = new BaoYangBean();
						holm.setId(tempJsResult[0]);// 设置订单ID：
						holm.setSn(tempJsResult[1]);
						holm.setMoney(tempJsResult[2]);// 价格
						holm.setPay_type(tempJsResult[3]);
						holm.setDate(tempJsResult[4]);// 保养日期
						holm.setDate_info(tempJsResult[5]);// 保养时间
						holm.setShopName(tempJsResult[6]);// 保养店名
						holm.setMasterName(tempJsResult[7]);// 接单人
						holm.setBaoyang_type(tempJsResult[8]);
						holm.setIsJMD("1");
						holm.setZhuiJiaInfo(tempJsResult[12]);
						Intent i = new Intent();
						i.setClass(WebViewtechnicianActivity.this, BaoYangFinishActivity9.class);
						Bundle b = new Bundle();
						b.putSerializable("holm", holm);
						// The bean is passed under the key "holm"; this activity then finishes.
						i.putExtras(b);
						WebViewtechnicianActivity.this.startActivity(i);
						WebViewtechnicianActivity.this.finish();

					}

					// ---------------------------
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Echoes the raw payment string back to the page's payOrder.
							webViewContent.loadUrl("javascript:payOrder('" + result + "')");
						}

					});

				}

		}
		// Page script reaches the bridge methods as myObject.
		webViewContent.addJavascriptInterface(new JsInterFace(), "myObject");
		webViewContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links that openOutside does not take are loaded in this WebView, and true stops
				// the default handling.
				if (!PublicMethods.openOutside(view.getContext(), url)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}



	private void loadingProgress() {
		// Posting start() waits until the view is attached, since an AnimationDrawable may not run
		// before that.
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		mImageView.post(new Runnable() {

			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history; with no history it opens the home screen, then the
		// default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewContent.canGoBack()) {
			webViewContent.goBack();
			System.out.println("11111111111111112222222222333333333");
			return true;
		} else {
			System.out.println("22222222222222333333333333333331111");
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent=new Intent(this,MainActivity.class);
				startActivity(intent);
			}
			return super.onKeyDown(keyCode, event);
		}
	}
	public void loading(){
		webViewContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Unlike the onCreate client, links not taken by openOutside go to the default
				// behaviour.
				return PublicMethods.openOutside(view.getContext(), url)
						|| super.shouldOverrideUrlLoading(view, url);
			}



			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				System.out.println("======> onPageStarted 开始加载");
				// Cancels the previous page's timer, so only the newest load is checked.
				if (mTimer != null) {
					mTimer.cancel();
				}
				mWebView = view;
				mTimer = new Timer();
				// Runs once after TIMEOUT; cancel() stops the repeating schedule after the first
				// run.
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						cancel();
						// Progress is read on the UI thread through mHandler, not on the timer
						// thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Still below 100 after the delay counts as a timeout; at 100 the
								// timer is only stopped.
								if (mWebView.getProgress() < 100) {
									Message msg = new Message();
									msg.what = TIMEOUT_ERROR;
									mHandler.sendMessage(msg);
									if (mTimer != null) {
										mTimer.cancel();
										mTimer.purge();
										// 关闭定时器并清除已取消的定时任务

									}
								}

								if (mWebView.getProgress() == 100) {
									System.out.println("======> 未超时");
									if (mTimer != null) {
										mTimer.cancel();
										mTimer.purge();
										// 关闭定时器并清除已取消的定时任务
									}
								}
							}
						});

					}
				};

				// 延迟TIMEOUT毫秒后检查加载进度, 任务内部会取消定时器
				mTimer.schedule(mTimerTask, TIMEOUT, 1);

			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				System.out.println("======> onPageFinished 加载完成");
				// Hides the overlay and stops the timer, so a load that finishes in time never
				// reports a timeout.
				loadingLayout.setVisibility(View.GONE);
				if (mTimer != null) {
					mTimer.cancel();
					mTimer.purge();
				}

			}

		});
	}
}
