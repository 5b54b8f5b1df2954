/*
 * Shows a web page in a WebView whose address is PublicUrlPath.LINGQUAN followed by the stored
 * user_id and "&apptype=android". It also exposes a JavaScript bridge named "myObject" so the page
 * can call back into the app. The user id is read from the "first_pref" preferences in init and
 * again in onResume. On resume the id is pushed into the page through app_set_user. The bridge can
 * open UserLoginActivity, or close this screen and either swap the main fragment to
 * TabMyPacketFragment or just return. The back button and the back key step through the web
 * history before finishing.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralvelix.koo.R;
import com.ralvelix.koo.fragment.TabMyPacketFragment;
import com.ralvelix.koo.helper.FragmentTemp;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

/**
 * 领取代金券页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class Get_RedPaper extends Activity {

	private Intent mIntent;
	private WebView webViewContent;

	private String user_id=null;

	private TabMyPacketFragment myPacketFragment;

	/**
	 * Built while the activity is constructed on the main thread, so runnables posted from the
	 * bridge methods run on that thread, where the WebView is used.
	 */
	public Handler handler = new Handler();

	private LinearLayout lly_back;

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private SharedPreferences preferences;
	
	/**
	 * Static, so it outlives this activity instance; it is set to true in isLogin and is never
	 * reset in this class.
	 */
	public static boolean isGetPaper=false;
	public static boolean isSelectMyPackage;


	@Override
	protected void onResume() {
		super.onResume();
		get_Id();
		String currentUrl = webViewContent.getUrl();
		// Re-reading the id in onResume lets a value stored while this screen was paused reach the
		// page. The script runs only when no URL is reported yet or when PublicMethods.isAppPage
		// accepts the current one.
		if (currentUrl == null || PublicMethods.isAppPage(currentUrl)) {
			webViewContent.loadUrl("javascript:app_set_user('"+user_id+"')");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_redpaper);

		init();
		
		lly_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webViewContent.canGoBack()) {
					System.out.println("可以后退");
					webViewContent.goBack();
				} else {
					finish();
				}

			}
		});
		// 获取WebView设置对象
		WebSettings webSettings = webViewContent.getSettings();

		webSettings.setJavaScriptEnabled(true);

		// 1.提供一个js调用的接口方法
		class JsInterFace {
			/**
			 * The WebView calls these bridge methods on a thread other than the main one, which is
			 * why every WebView call inside them goes through handler.post.
			 */
			@JavascriptInterface
			// 注意此处是JavascriptInterface而不是JavaScriptInterface 否则android4.0以上无法调用
			public void isLogin() {
				isGetPaper=true;
				mIntent=new Intent();
				mIntent.setClass(Get_RedPaper.this, UserLoginActivity.class);
				startActivity(mIntent);
				handler.post(new Runnable() {

					@Override
					public void run() {
						webViewContent.loadUrl("javascript:isLogin()");	
			
					}
				});
			}
			//领取全部和单个使用不需要传给H5数据
			@JavascriptInterface
			public void QuanBao() {

				// finish only schedules the teardown, so the runnable posted right after it still
				// runs.
				finish();

				handler.post(new Runnable() {


					
					@Override
					public void run() {
						// FragmentTemp.fragmentActivityTempObject is a static host activity whose
						// main_relat_fragmen_content container gets a fresh TabMyPacketFragment.
						FragmentTransaction fragment = FragmentTemp.fragmentActivityTempObject
								.getSupportFragmentManager()
								.beginTransaction();
						myPacketFragment = new TabMyPacketFragment();
						fragment.replace(R.id.main_relat_fragmen_content,
								myPacketFragment);
						// commitAllowingStateLoss does not throw if the host has already saved its
						// state, which can happen because that host is behind this activity.
						fragment.commitAllowingStateLoss();
						// 选中我的券包
						isSelectMyPackage=true;
						
						
						webViewContent.loadUrl("javascript:QuanBao()");
					}
				});
			}
			@JavascriptInterface
			public void backFromLq() {

				finish();

				handler.post(new Runnable() {
					@Override
					public void run() {
						webViewContent.loadUrl("javascript:backFromLq()");
					}
				});

			
			}
		}

		// myObject为JS调用Android的对象名
		webViewContent.addJavascriptInterface(new JsInterFace(),
				"myObject");

	}

	
	
	
	public void get_Id(){
		// Mode 0 is MODE_PRIVATE; a missing key yields an empty string rather than null.
		preferences=getSharedPreferences(SHAREDPREFERENCES_NAME,0);
		user_id=preferences.getString("user_id","");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while there is page history; otherwise the default
		// handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& webViewContent.canGoBack()) {
			// 返回键退回
			webViewContent.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 初始化
	private void init() {
		get_Id();
		

		lly_back = (LinearLayout) findViewById(R.id.ll_add2_back);
		System.out.println("ididididiid-->"+user_id);
		webViewContent = (WebView) findViewById(R.id.webView_redpaper);
		webViewContent.setBackgroundResource(R.color.white);
		webViewContent.loadUrl(PublicUrlPath.LINGQUAN+user_id+"&apptype=android");
		webViewContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true in every case stops the WebView from loading by itself. A URL
				// that PublicMethods.openOutside does not handle is loaded in this same view.
				if (!PublicMethods.openOutside(view.getContext(), url)) {
					view.loadUrl(url);
				}
				return true;
			}

		});
	}
}
