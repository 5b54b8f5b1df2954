/*
 * Displays a fixed remote page in a WebView with JavaScript enabled. The default WebViewClient
 * keeps link navigation inside the view, and onKeyDown makes the back key step back through the
 * page history before it falls through to normal handling.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvelix.koo.R;

@SuppressLint("SetJavaScriptEnabled")
public class ShowActivity extends Activity {
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
		wv = (WebView) findViewById(R.id.wv_show);
		wv.loadUrl("http://203.0.113.10:8282/weixin/show.jsp");
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true); // 设置WebView属性能够执行Javascript脚本
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
