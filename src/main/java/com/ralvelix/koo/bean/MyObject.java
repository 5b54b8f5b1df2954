/*
 * Holds a WebViewActivity with its web view and closes that activity on request.
 */
package com.ralvelix.koo.bean;

import android.os.Handler;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.ui.WebViewActivity;

public class MyObject {

	private Handler handler = null;

	private WebView webView = null;
	private TextView textView = null;
	public WebViewActivity Activityx = null;

	/**
	 * findViewById returns null unless the activity's content view containing webview_content has
	 * already been set.
	 */
	public MyObject(WebViewActivity htmlActivity, Handler handler) {
		this.Activityx = htmlActivity;
		this.webView = (WebView) htmlActivity
				.findViewById(R.id.webview_content);

		this.handler = handler;
	}

	public void backFromBy() {
		Activityx.finish();
	}
}
