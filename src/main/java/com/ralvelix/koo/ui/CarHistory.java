/*
 * Shows a web page for the user ID passed in the launching intent, inside a WebView with
 * JavaScript enabled. The page can call one bridge method, which opens WebViewActivity and then
 * calls the page's own daodian_login function. The back control steps back through the WebView's
 * history before closing the screen. Every link the page follows goes to PublicMethods.openOutside
 * first, and the WebView loads it only when that call returns false.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

public class CarHistory extends Activity {
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here run
	 * on the UI thread.
	 */
	public Handler handler = new Handler();
	private WebView webview;
	private LinearLayout lly_back;
	private String user_id = null;  //用户ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_carhistory);
		webview = (WebView) findViewById(R.id.webView_carhistory);
		lly_back = (LinearLayout) findViewById(R.id.ll_history_back);
		
		user_id = getIntent().getStringExtra("user_id");
		
		lly_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back first pops web history, so the screen closes only once the first page is
				// showing.
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}

			}
		});

		// Local class; only methods marked with the annotation are callable from page script.
		class JsInterFace {
			@JavascriptInterface
			public void daodian_login() {
				// Bridge calls arrive on a WebView background thread, so starting the activity and
				// calling back into the WebView are moved onto the UI thread.
				handler.post(new Runnable() {
					public void run() {
						Intent intent = new Intent();
						intent.setClass(CarHistory.this, WebViewActivity.class);
						startActivity(intent);
						webview.loadUrl("javascript:daodian_login()");
					}
				});
			}
		}

		// Registered before the first load so the page can reach the object as window.myObject.
		webview.addJavascriptInterface(new JsInterFace(), "myObject");
		webview.getSettings().setJavaScriptEnabled(true);
		System.out.println("ppppppppppppppppppp");
		webview.loadUrl(PublicUrlPath.BAOYANG_JILU + user_id);
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!PublicMethods.openOutside(view.getContext(), url)) {
					view.loadUrl(url);
				}
				// Returning true tells the WebView the client has handled the URL, whether it
				// opened outside or was reloaded here.
				return true;
			}

		});

	}

}
