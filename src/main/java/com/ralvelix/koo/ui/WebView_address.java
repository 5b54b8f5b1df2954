/*
 * Shows an address page in a WebView and exposes a JavaScript bridge named myObject that can close
 * the screen or return the stored location. init reads the user id from one preferences file and
 * latitude and longitude from another, then loads the address page with the id appended. onCreate
 * then turns on JavaScript and registers the bridge.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

/*
 * 显示地址界面
 */
public class WebView_address extends Activity {

	// SharedPreferences share_address数据
	private SharedPreferences preferences;
	private SharedPreferences preferences_Location;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private static final String NOTIFICATION_FILE = "test";

	private String user_id = null;

	private WebView webView;
	public Handler handler = new Handler();

	/**
	 * Read once in init with an empty-string default, so location() never receives null, but it
	 * also misses values stored after the screen opened.
	 */
	private String location_latitude = null;
	private String location_longitude = null;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		init();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Lets page script open windows without a user gesture.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		class JsInterFace {
			@JavascriptInterface
			public void backFromDz() {
				
				// The activity finishes first, and the page's backFromDz is then called through
				// the main-thread handler.
				WebView_address.this.finish();
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:backFromDz()");
					}
				});

			}

			@JavascriptInterface
			public String location() {
				System.out.println("经纬度--->" + location_latitude + location_longitude);
				String loca = null;
				if (!location_latitude.equals("0.0")
						&& !location_longitude.equals("0.0")
						&& !location_latitude.equals("") && !location_longitude.equals("")) {
					loca = "0," + location_longitude + ","
							+ location_latitude;
					System.out.println("传递的经纬度" + location_latitude + location_longitude);
				} else
					loca = "1";
				handler.post(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl("javascript:location()");
					}
				});
				return loca;

			}

		}
		
		webView.addJavascriptInterface(new JsInterFace(), "myObject");
		
	}

	private void init() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		preferences_Location = getSharedPreferences(NOTIFICATION_FILE,
				Context.MODE_PRIVATE);
		
		user_id = preferences.getString("user_id", "");
		
		location_latitude = preferences_Location.getString("latitude", "");
		location_longitude = preferences_Location.getString("longitude", "");

		webView = (WebView) findViewById(R.id.webView_address);
		// The user id is concatenated directly after PublicUrlPath.ADDRESS and followed by
		// &apptype=android.
		webView.loadUrl(PublicUrlPath.ADDRESS + user_id + "&apptype=android");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from handling the URL itself, and it is loaded
				// here only when PublicMethods.openOutside returns false.
				if (!PublicMethods.openOutside(view.getContext(), url)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Applies to loads made after this point.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

	}
}
