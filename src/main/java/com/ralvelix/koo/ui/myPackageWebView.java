/*
 * Hosts one WebView page for car washing and car beauty services and links it to native screens
 * and helpers. init picks one of two start URLs by whether a user id is stored in the "first_pref"
 * preferences, and onResume re-reads that id, pushes it into the page through app_set_user and
 * installs a WebViewClient that hides the loading layout and runs a load timer. The page calls
 * JsInterFace, exposed as "myObject", to share, pay, dial, log in or scan. Each of those methods
 * sets static flags or fields, starts another screen or helper, then posts a call to the page's
 * JavaScript function back onto the main thread. For sharing, the image is downloaded on a new
 * thread and passed to nHandler, which compresses it and opens WXEntryActivity.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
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
import com.ralvelix.koo.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 洗车and美容
 * **/
@SuppressLint("SetJavaScriptEnabled") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class myPackageWebView extends Activity {
	
	/**
	 * Package name passed to SystemUtil.isInstallWx before a BaoYangCustomWXTools is created in
	 * payOrder_xiche.
	 */
	private final String WX_PACKAGE_NAME = "com.tencent.mm";
	
	private Intent mIntent;
	private SharedPreferences preferences;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * These flags are public static so they outlive this activity instance; the bridge methods set
	 * them to true and nothing in this class resets them.
	 */
	public static boolean isXiche = false;//判断是否执行洗车页面。
	public static boolean iswashcar_paper = false;//判断洗车模块是否登录
	public static boolean isWashCar = false;
	/**
	 * Replaced with a fresh bean on every payOrder_xiche call and handed to whichever payment
	 * helper is created.
	 */
	public static BaoYangBean olm;
	private BaoYangCustomWXTools cwxTools;//洗车微信支付
	private AlipayTools alipay;//洗车支付宝支付
	private String user_id = null;
	/**
	 * Created with the activity on the main thread; bridge methods run off the main thread, so
	 * they post their webViewContent calls through this handler.
	 */
	public Handler handler = new Handler();
	
	private Timer mTimer;
	private TimerTask mTimerTask;
	
	//电话拨打
	private String tel_phone = null;
	//加载超时
	private final int TIMEOUT = 100000;
	/**
	 * Only used as the what code that mHandler checks to recognise the timeout message; TIMEOUT
	 * above is 100000 ms, that is 100 seconds.
	 */
	private final int TIMEOUT_ERROR = 9527;
	//分享+++++++++++++++++++++++++++++++++++++++
	private String all_heading = null;
	private String all_imgurl = null;
	private String all_url = null;
	private String all_miao = null;
	private Bitmap all_bitmap;
	//下载分享图片的线程
	private Runnable r_allimg = new Runnable(){

		@Override
		public void run() {
			// Runs on the thread started by a share method, after that method has set all_imgurl;
			// what 1 sends nHandler to its share branch, which reads all_bitmap.
			all_bitmap = PublicMethods.getHttpBitmap(all_imgurl);
			Message msg = new Message();
			msg.what = 1;
			nHandler.sendMessage(msg);
		}
	};
	//分享+++++++++++++++++++++++++++++++++++++++
	
	private WebView webViewContent;
	
	//loading
	private ImageView mImageView;
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private AnimationDrawable mAnimation;
	//loading
	
	private WebView mWebView;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads user_id so a value stored while another screen was on top reaches the page;
		// with no stored id, app_set_user receives an empty string.
		webViewContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		//获取sharedPreferences的id
		get_Id();
		webViewContent.loadUrl("javascript:app_set_user('" + user_id + "')");
		// Replaces the WebViewClient set in init, so the init client only handles links until the
		// first onResume; this runs on every resume.
		loading();
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending timeout task so it does not post to mHandler after the activity is
		// gone.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypackage_webview);
		init();
		
		//允许webview使用JS  && 允许定位
		WebSettings webSettings=webViewContent.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Geolocation needs both this flag and a database path; the path is the app's private
		// files directory.
		webSettings.setGeolocationEnabled(true);
		String dir = this.getFilesDir().getPath(); 
		//设置定位的数据库路径
		webSettings.setGeolocationDatabasePath(dir);
		webViewContent.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onGeolocationPermissionsHidePrompt() {
				super.onGeolocationPermissionsHidePrompt();
			}

			
	    	
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// The allow or deny decision is passed to PublicMethods.askLocation together with
				// the callback that the WebView waits on.
				PublicMethods.askLocation(myPackageWebView.this, origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
	
		});
		
		//javascript调用java中的代码
		webViewContent.addJavascriptInterface(new JsInterFace(), "myObject");
	}

	// JsInterface
	class JsInterFace{
		
		/**
		 * 点击朋友圈分享按钮的响应函数
		 * @param allfriends
		 */
		@JavascriptInterface
		public void shareAllFriend(final String allfriends){
			System.out.println("朋友圈");
			WebView_huodong.HUODONG_PENGYOUQUAN = true;
			WebView_huodong.HUODONG_PENGYOUQUAN_TOAST = true;
			String jsallfriends = allfriends;
			System.out.println("jsallfriends--> " + jsallfriends);
			// A limit of -1 keeps trailing empty strings, so an empty last field still counts
			// toward the minimum of three.
			String[] tempallfriends = jsallfriends.split(",", -1);
			if (tempallfriends.length < 3) {
				return;
			}
			all_heading = jsallfriends.substring(0, jsallfriends.lastIndexOf(',', jsallfriends.lastIndexOf(',') - 1));
			all_imgurl = tempallfriends[tempallfriends.length - 2];
			all_url = tempallfriends[tempallfriends.length - 1];
			new Thread(r_allimg).start();
			//回调JS代码
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:shareAllFriend('" + allfriends + "')");
				}
			});
		}
		
		
		/**
		 * 点击好友分享按钮的响应函数
		 * @param friends
		 */
		@JavascriptInterface
		public void shareFriend(final String friends){
			System.out.println("朋友");
			WebView_huodong.HUODONG_PENGYOU = true;
			WebView_huodong.HUODONG_PENGYOU_TOAST = true;
			String jsfriends = friends;
			System.out.println("jsfriends--> " + jsfriends);
			// Expects exactly four fields in order: heading, description, image url, page url;
			// with fewer than four, the indexing below throws and nothing is shared.
			String[] tempfriends = jsfriends.split(",");
			all_heading = tempfriends[0];
			all_miao = tempfriends[1];
			all_imgurl = tempfriends[2];
			all_url = tempfriends[3];
			new Thread(r_allimg).start();
			//回调JS代码
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:shareFriend('" + friends + "')");
				}
			});
		}
		
		
		/**
		 * 点击门店页面的回退按钮
		 */
		@JavascriptInterface
		public void backFromXc(){
			//自定义退出按钮
			myPackageWebView.this.finish();
			//回调JS代码
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:backFromXc()");
				}
			});
		}
		
		/**
		 * 点击洗车页面的确定支付后的响应函数
		 * @param result
		 */
		@JavascriptInterface
		public void payOrder_xiche(final String result){
			System.out.println("asdasdasdasdasd");
			isXiche = true;
			String jsResult = result;
			System.out.println("洗车信息" + jsResult);
			// Expects id, sn, money, a selector and a shop name. The selector is stored as both
			// owner address and address, and "1" or "2" chooses the payment helper; for example
			// "12,SN1,30.00,2,Shop" creates an AlipayTools.
			String[] tempJsResult = jsResult.split(",");
			olm = new BaoYangBean();
			
			olm.setId(tempJsResult[0]);
			olm.setSn(tempJsResult[1]);
			olm.setMoney(tempJsResult[2]);
			olm.setOwner_address(tempJsResult[3]);
			olm.setAddress(tempJsResult[3]);
			olm.setShopName(tempJsResult[4]);
			// The pay type, the JMD flag and the empty owner, phone, date and master fields are
			// fixed values for every car-wash order.
			olm.setPay_type("3");
			olm.setIsJMD("0");
			olm.setOwner_name("");
			olm.setPhone("");
			olm.setDate("");
			olm.setDate_info("");
			olm.setMasterName("");
			
			if(olm.getAddress().equals("1")){//微信
				System.out.println("汽车微信支付");
				//判断是否安装微信
				SystemUtil systemUtil = new SystemUtil(myPackageWebView.this);//实例化系统工具类 
				boolean res = systemUtil.isInstallWx(WX_PACKAGE_NAME) ;//判断微信是否安装 
				
				// Without the package installed it shows a toast and returns early, so the page
				// never gets its payOrder_xiche callback.
				if(res == false){//判断微信没有安装
					PublicMethods.showToast(myPackageWebView.this, "未安装微信");
					return;
				}else{
					//调取微信接口
					cwxTools = new BaoYangCustomWXTools(myPackageWebView.this, olm);
				}
			}
			
			if(olm.getAddress().equals("2")){
				System.out.println("汽车支付宝支付");
				alipay = new AlipayTools(
                        myPackageWebView.this, olm);		
				}
			//回调JS代码	
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:payOrder_xiche('" + result + "')");
				}
			});	
			
			}
		
		/**
		 * 门店详情页面的电话拨打按钮的响应函数
		 * @param mobile
		 */
		@JavascriptInterface
		public void tel_mobile(final String mobile){
			CategoryFragment.isbaoyang = true;
			tel_phone = mobile;
			// ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
			// without the user.
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+tel_phone));
			startActivity(intent);
			//回调JS代码	
			handler.post(new Runnable() {
				public void run() {
					// The page-side function called here is tel_moblie, spelled differently from
					// this method's name.
					webViewContent.loadUrl("javascript:tel_moblie('" + mobile + "')");
				}
			});	
		}
		
		/**
		 * 点击wash页面的提交按钮时的响应函数
		 */
		@JavascriptInterface
		public void isLogin(){
			iswashcar_paper = true;
			mIntent = new Intent();
			mIntent.setClass(myPackageWebView.this, UserLoginActivity.class);
			startActivity(mIntent);	
			//回调JS代码	
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:isLogin()");
					
				}
				
			});
		}
		
		/**
		 * 点击wash页面扫描按钮的响应函数
		 */
		@JavascriptInterface
		public void scanner(){
			isWashCar = true;
			PublicMethods.openActivity(myPackageWebView.this, CaptureActivity.class);
			//回调JS代码	
			handler.post(new Runnable() {
				public void run() {
					webViewContent.loadUrl("javascript:scanner()");
				}
			});
		}
		
	}
	
			
	
		
	/**
	 * 获取 user_id
	 */
	public void get_Id() {
		// Mode 0 is MODE_PRIVATE; a missing "user_id" key yields "", which init and onResume treat
		// as logged out.
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				0);
		user_id = preferences.getString(
				"user_id", "");
		}
			
	
	
	
	/**
	 * @method 通过布局文件获取id
	 */
	private void init(){
		// Loading
		get_Id();
		loadingLayout = (LinearLayout)findViewById(R.id.view_loading);
		mLoadingTv = (TextView)loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView)loadingLayout.findViewById(R.id.iv_load_progressbar);
		//loading
		loadingProgress();
		
		webViewContent = (WebView) findViewById(R.id.webView_package);
		//设置webview为软加速模式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
             webViewContent.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		}	
		
		//url后加参数apptype=android
		//设置webview加载方式，不加载缓存
		webViewContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
		// Logged-out users get NO_LOGIN_CAR_COSMETOLOY plus "&apptype=android"; otherwise the id
		// goes straight after LOGIN_CAR_COSMETOLOY, so id "42" ends the URL with
		// "42&apptype=android".
		if (TextUtils.isEmpty(user_id)) {//判断用户是否为登录状态，如果id为空，那么则为未登录状态
			System.out.println("未登录" + user_id + ", 网址链接--> " + PublicUrlPath.NO_LOGIN_CAR_COSMETOLOY + "&apptype=android");
			webViewContent.loadUrl(PublicUrlPath.NO_LOGIN_CAR_COSMETOLOY + "&apptype=android");//没登录的url
		} else {
			System.out.println("已登录" + user_id + ", 网址链接--> " + PublicUrlPath.LOGIN_CAR_COSMETOLOY + user_id + "&apptype=android");
			webViewContent.loadUrl(PublicUrlPath.LOGIN_CAR_COSMETOLOY + user_id + "&apptype=android");//登录后的url
		}
		
		//webview内部跳转
		webViewContent.setWebViewClient(new WebViewClient()
		{
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		        //本站网址用WebView加载显示
		        if (!PublicMethods.openOutside(view.getContext(), url)) {
		            view.loadUrl(url);
		        }
		        //返回true
		        return true;
		    }
		        });
	}
	
	
	//加载Load动画
	private void loadingProgress(){
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable)mImageView.getBackground();
		// Starting the AnimationDrawable is posted so it runs once the ImageView is attached; a
		// start during onCreate may not animate.
		mImageView.post(new Runnable(){

			@Override
			public void run() {
				mAnimation.start();
				}
			});
		mLoadingTv.setText("正在加载中");
	}
	
	/**
	 * @method 设置webview的加载监听，开始加载时计时，超时则向mHandler发送TIMEOUT_ERROR消息
	 */
	public void loading(){
		System.out.println("去洗车");
		
		webViewContent.setWebViewClient(new WebViewClient(){
			
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // When openOutside handles the link it returns true; otherwise the super call
                // returns false and the WebView loads the url itself.
                return PublicMethods.openOutside(view.getContext(), url)
                        || super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                System.out.println("======> onPageStarted 开始加载");

                //开始计时
                mWebView = view;
                // Every page start cancels the earlier timer and builds a new one, because a
                // cancelled Timer cannot schedule again.
                if (mTimer != null)
                {
                    mTimer.cancel();
                    mTimer.purge();
                }
                mTimer = new Timer();
                mTimerTask = new TimerTask()
                {
                	public void run(){
                		// The TimerTask runs on the Timer's own thread, so the progress check is
                		// posted to mHandler to run on the main thread.
                		mHandler.post(new Runnable()
                		{
                		public void run(){
                		// Progress still under 100 after 100 seconds counts as a timeout and sends
                		// TIMEOUT_ERROR; at exactly 100 the timer is only stopped.
                		if (mWebView.getProgress() < 100)
                		{
                			Message msg = new Message();
                			msg.what = TIMEOUT_ERROR;
                			mHandler.sendMessage(msg);
                			if (mTimer != null)
                			{
                				mTimer.cancel();
                				mTimer.purge();
                			}
                		}
                		if (mWebView.getProgress() == 100)
                		{
                			System.out.println("======> 未超时");
                			if (mTimer != null)
                			{
                				mTimer.cancel();
                				mTimer.purge();
                			}
                		}
                		}
                		});
                	}
				};
			//在执行之前设置延迟的time毫秒
			mTimer.schedule(mTimerTask, TIMEOUT);	
            }
            
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                System.out.println("======> onPageFinished 加载完成");
                //加载完成，关闭提示框
                loadingLayout.setVisibility(View.GONE);
                if (mTimer != null){//计时停止
                    mTimer.cancel();
                    mTimer.purge();
                        }
                    } 
		});
	}
	
	//分享图片下载完成后跳转分享
		private Handler nHandler = new Handler(){
			@Override
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg){
				// Only what 1 is handled; r_allimg sends it after the share image download.
				switch (msg.what){
				
				case 1:
					//压缩一下网络加载的图片，以免太大
					ByteArrayOutputStream allbaos = new ByteArrayOutputStream();
					// Re-encodes the downloaded image as JPEG at quality 50 so the byte array put
					// into the intent stays small.
					all_bitmap.compress(Bitmap.CompressFormat.JPEG, 50, allbaos);
					byte[] bitmapByte = allbaos.toByteArray();
					Intent all_intent = new Intent();
					all_intent.putExtra("all_heading", all_heading);
					all_intent.putExtra("all_url", all_url);
					all_intent.putExtra("all_bitmap", bitmapByte);
					all_intent.putExtra("all_miao", all_miao);
					all_intent.setClass(myPackageWebView.this, WXEntryActivity.class);  
					startActivity(all_intent);
					
					break;
				}
			}
		};

		/**
		 * 超时处理
		 */
		private Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// A timeout is only logged; the page is neither stopped nor reloaded.
				if (msg.what == TIMEOUT_ERROR)
				{
					System.out.println("===》 收到消息: webView超时");
				}
			}
		};	
}
