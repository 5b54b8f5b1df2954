/*
 * Loads the violation query page for the saved user_id in a WebView and offers a share panel over
 * it. The share button shows ll_wz_layout and the close icon hides it. The chat and moments icons
 * each set their static flag and call share, which hides the panel and starts WXEntryActivity with
 * a fixed heading and the app's download page. The flag must be set before share runs, because the
 * screen it starts is what goes on to read it.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.wxapi.WXEntryActivity;

/**
 * The traffic-violation query page for the logged-in user, with a share bar: the app's download
 * page to a WeChat chat (WZ_Fxp) or to the moments (WZ_Pe), sent through WXEntryActivity.
 */
public class webview_weizhang extends Activity implements View.OnClickListener {

	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/** Which share is under way; WXUtil reads and clears them. */
	public static boolean WZ_Fxp = false;
	public static boolean WZ_Pe = false;

	private LinearLayout ll_wz_layout;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weizhang);
		((LinearLayout) findViewById(R.id.ll_weizhang_back)).setOnClickListener(this);
		((TextView) findViewById(R.id.btn_fenxaing)).setOnClickListener(this);
		ll_wz_layout = (LinearLayout) findViewById(R.id.ll_wz_layout);
		((ImageView) findViewById(R.id.iv_wz_close)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_wz_wx)).setOnClickListener(this);
		((ImageView) findViewById(R.id.iv_wz_pyq)).setOnClickListener(this);
		WebView webview = (WebView) findViewById(R.id.webView_weizha);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webview.setWebViewClient(new WebViewClient());
		// Without a saved user_id the default is empty, so the page is requested with nothing
		// after the base address.
		String user_id = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).getString("user_id", "");
		webview.loadUrl(PublicUrlPath.WEIZHNAG + user_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_weizhang_back:
			finish();
			break;
		case R.id.btn_fenxaing:
			ll_wz_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_wz_close:
			ll_wz_layout.setVisibility(View.GONE);
			break;
		case R.id.iv_wz_wx:
			WZ_Fxp = true;
			share();
			break;
		case R.id.iv_wz_pyq:
			WZ_Pe = true;
			share();
			break;
		default:
			break;
		}
	}

	private void share() {
		ll_wz_layout.setVisibility(View.GONE);
		Intent intent = new Intent(this, WXEntryActivity.class);
		intent.putExtra("all_heading", "违章查询");
		intent.putExtra("all_url", PublicUrlPath.DOWNLOAD_APP);
		startActivity(intent);
	}
}
