/*
 * Shows the BIANMIN_SERVICE page in a WebView with JavaScript enabled and keeps link navigation
 * inside that view. Tapping the back bar closes the activity.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicUrlPath;

/**
 * @Description  便民服务
 */
public class easyService extends Activity implements OnClickListener {

	private LinearLayout lly_Service_Back;
	private WebView webView_Service;	// Html页面展示容器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easyservice);
		
		lly_Service_Back = (LinearLayout) findViewById(R.id.ll_easyservice_back);
		lly_Service_Back.setOnClickListener(this);
		
		webView_Service = (WebView) findViewById(R.id.webView_service);
		webView_Service.getSettings().setJavaScriptEnabled(true);
		webView_Service.loadUrl(PublicUrlPath.BIANMIN_SERVICE);
		// Returning true after loading the URL into the same view keeps followed links inside this
		// WebView.
		webView_Service.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, after the first loadUrl in onCreate. It sets the cache mode
		// for the view's later requests.
		webView_Service.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_easyservice_back:
			finish();
			break;

		default:
			break;
		}
	}
}
