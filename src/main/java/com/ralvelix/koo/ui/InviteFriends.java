/*
 * Loads the invite page for the stored user id in a WebView and exposes a myObject bridge to the
 * page's script. Either bridge method sets its static flag and calls share, which splits the text,
 * downloads the image on a worker thread and signals handler. The handler packs the texts, plus a
 * JPEG copy of the image when there is one, into an intent for WXEntryActivity.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;

/**
 * Invite friends: the invitation page for the logged-in user. Its share buttons call
 * myObject.shareFriend (a chat) or myObject.shareAllFriend (the moments) with
 * "title,description,image url,page url"; the share goes out through WXEntryActivity.
 */
public class InviteFriends extends Activity {

	/**
	 * Preferences file that holds the logged-in user_id; with none stored, the page URL gets an
	 * empty id.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/** Which share is under way; WXUtil reads and clears them. */
	public static boolean INVITE_PENGYOU = false;
	public static boolean INVITE_PENGYOUQUAN = false;

	private WebView webview;
	private String heading, miao, imgurl, url;
	private Bitmap bitmap;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_invite);
		((LinearLayout) findViewById(R.id.ll_invite_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webview = (WebView) findViewById(R.id.webView_invite);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.addJavascriptInterface(new Object() {
			// The WebView calls bridge methods on a background thread, not the main thread.
			@JavascriptInterface
			public void shareFriend(String friends) {
				INVITE_PENGYOU = true;
				share(friends);
			}

			@JavascriptInterface
			public void shareAllFriend(String friends) {
				INVITE_PENGYOUQUAN = true;
				share(friends);
			}
		}, "myObject");
		String user_id = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).getString("user_id", "");
		webview.loadUrl(PublicUrlPath.INVITE_FRIENDS + user_id);
	}

	private void share(String friends) {
		// Missing trailing parts get defaults: "Hi" alone gives an empty description and image url
		// and DOWNLOAD_APP as the page, while a fifth part and any after it are ignored.
		String[] parts = friends.split(",");
		heading = parts[0];
		miao = parts.length > 1 ? parts[1] : "";
		imgurl = parts.length > 2 ? parts[2] : "";
		url = parts.length > 3 ? parts[3] : PublicUrlPath.DOWNLOAD_APP;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The fields keep this share's values until the handler reads them; a null bitmap
				// still signals the handler, which then sends no image.
				bitmap = PublicMethods.getHttpBitmap(imgurl);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(InviteFriends.this, WXEntryActivity.class);
			intent.putExtra("all_heading", heading);
			intent.putExtra("all_url", url);
			intent.putExtra("all_miao", miao);
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Re-encoded as JPEG at quality 50 so the image travels as a byte array in the
				// intent extra.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				intent.putExtra("all_bitmap", out.toByteArray());
			}
			startActivity(intent);
		}
	};
}
