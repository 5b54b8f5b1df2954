/*
 * Shows an activity page whose address is first fetched from the server, and lets that page start
 * WeChat sharing through a JavaScript bridge named myObject. onCreate runs init to read the user
 * and pailiang ids and set up the WebView, then Share starts mRunnable on a worker thread. On an
 * accepted reply, mRunnable sends message 2, and mHandler loads page_url with the ids appended. A
 * share call from the page fills the shared fields and starts r_allimg, whose message 1 makes
 * mHandler send the fields and a JPEG to WXEntryActivity.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动界面
 */

public class WebView_huodong extends Activity implements View.OnClickListener {
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private SharedPreferences preferences_Login;
	private String appuid = null;
	private String apppid = null;
	/**
	 * Written by mRunnable on the worker thread and read by mHandler case 2 after the message is
	 * sent.
	 */
	private String page_url = null;
	private String huodong_desc = null;
	
	private LinearLayout lly_huodong_back;
	private WebView webview;

	/**
	 * Static, set to true by the share methods here and never cleared in this class.
	 */
	public static boolean HUODONG_PENGYOUQUAN = false; // 是否为分享到微信好友的状态
	public static boolean HUODONG_PENGYOU = false; // 是否为分享到微信朋友的状态
	
	public static boolean HUODONG_PENGYOU_TOAST = false; // 分享朋友没有到时，弹出Toast
	public static boolean HUODONG_PENGYOUQUAN_TOAST = false; // 分享好友没有到时，弹出Toast
	
	public Handler handler = new Handler();
	
	private Thread mThread;
	
	private String all_heading = null; // 分享到微信的标题
	private String all_imgurl = null; // 分享到微信的图片链接
	private String all_url = null; // 分享到微信的规则链接
	private String all_miao = null;

	private Bitmap all_bitmap; // 分享到微信的图片
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_huodong);
		init();
		// Nothing loads until the server reply arrives, so the WebView stays empty if the fetch
		// fails or the reply is not accepted.
		Share();
		class JsInterFace {

			@JavascriptInterface
			public void shareAllFriend(final String allfriends) {
				System.out.println("朋友圈");
				// Sets the flag kept on WebView_ad, so both screens share it.
				WebView_ad.WX_CANCEL = true;
				HUODONG_PENGYOUQUAN = true;
				HUODONG_PENGYOUQUAN_TOAST = true;
				// 接受JavaScript的返回值
				String jsallfriends = allfriends;
				System.out.println("jsallfriends--> " + jsallfriends);
				// The first four comma-separated pieces become the heading, image URL, link and
				// description, and all_miao keeps its earlier value.
				String[] tempallfriends = jsallfriends.split(",");
				all_heading = tempallfriends[0];
				all_imgurl = tempallfriends[1];
				all_url = tempallfriends[2];
				huodong_desc=tempallfriends[3];
				new Thread(r_allimg).start();
				handler.post(new Runnable() {
					@Override
					public void run() {
						webview.loadUrl("javascript:shareAllFriend("
								+ JSONObject.quote(allfriends) + ")");
					}
				});
			}

			@JavascriptInterface
			public void shareFriend(final String friends) {
				System.out.println("朋友");
				WebView_ad.WX_CANCEL = true;
				HUODONG_PENGYOU = true;
				HUODONG_PENGYOU_TOAST = true;
				// 接受JavaScript的返回值
				String jsfriends = friends;
				System.out.println("jsfriends--> " + jsfriends);
				// The -1 limit keeps trailing empty pieces, so an empty description still counts
				// as a piece.
				String[] tempfriends = jsfriends.split(",", -1);
				int n = tempfriends.length;
				// With fewer than five pieces the method returns early, after the flags above have
				// already been set.
				if (n < 5) {
					return;
				}
				// The last four pieces are fixed and everything before them is rejoined as the
				// heading, so a heading may contain commas: 'Hi, all,5,img,u,d' gives heading 'Hi,
				// all', miao 5, image img, url u and description d.
				all_heading = TextUtils.join(",", Arrays.copyOfRange(tempfriends, 0, n - 4));
				all_miao = tempfriends[n - 4];
				all_imgurl = tempfriends[n - 3];
				all_url = tempfriends[n - 2];
				huodong_desc=tempfriends[n - 1];
				// 获得要分享的图片地址
				new Thread(r_allimg).start();
				handler.post(new Runnable() {

					@Override
					public void run() {
						webview.loadUrl("javascript:shareFriend(" + JSONObject.quote(friends)
								+ ")");
					}
				});
			}
		}

		webview.addJavascriptInterface(new JsInterFace(), "myObject");
	}

	private void Share() {
		// mThread is cleared right after start, so the field holds no thread once the fetch has
		// begun.
		if (mThread == null) {
			mThread = new Thread(mRunnable);
			mThread.start();
			mThread = null;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		preferences_Login = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		appuid = preferences_Login.getString("user_id", "");
		apppid = preferences_Login.getString("pailiang_id", "");
		

		lly_huodong_back = (LinearLayout) findViewById(R.id.ll_huodong_back);
		lly_huodong_back.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webView_huodong);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!PublicMethods.openOutside(view.getContext(), url)) {
					view.loadUrl(url);
				}
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_huodong_back:
			// Back steps through the WebView history first and finishes only when there is no
			// earlier page.
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				// 结束此界面
				finish();
			}
			break;

		default:
			break;
		}
	}

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// Runs on the worker thread; a null reply ends the run without any message, so no page
			// loads.
			String json = PublicMethods.connServerForResult(PublicUrlPath.PAYED_WEB_SHARE);
			if (json != null) {
				System.out.println("链接"+ json);
				try {
					JSONObject jsonobj = new JSONObject(json);

					String status = jsonobj.getString("status");
					String message = jsonobj.getString("message");

					// Both status '0' and the exact message text must match; any other reply, or a
					// missing key that raises JSONException, leaves page_url unset.
					if (status.equals("0") && message.equals("获取成功")) {

						page_url = jsonobj.getString("page_url");
						System.out.println("链接是什么--》" + page_url + "?appuid="
								+ appuid + "&apppid=" + apppid
								+ "&apptype=android");
						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	};

	// 分享到微信
	private Runnable r_allimg = new Runnable() {

		public void run() {
			// Downloads on the worker thread and hands off to mHandler with message 1, where the
			// bitmap is compressed.
			all_bitmap = PublicMethods.getHttpBitmap(all_imgurl);
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
				// The quality-50 JPEG bytes are what WXEntryActivity receives under all_bitmap.
				all_bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos2);
				byte[] bitmapByte2 = baos2.toByteArray();

				Intent intent1 = new Intent();
				intent1.putExtra("all_heading", all_heading);
				intent1.putExtra("all_url", all_url);
				intent1.putExtra("all_bitmap", bitmapByte2);
				intent1.putExtra("all_miao", all_miao);
				intent1.putExtra("huodong_desc", huodong_desc);

				intent1.setClass(WebView_huodong.this, WXEntryActivity.class);
				startActivity(intent1);

				break;
			case 2:
				// For example, page_url P with appuid 42 and apppid 7 loads
				// P?appuid=42&apppid=7&apptype=android; an empty stored id leaves its value empty.
				webview.loadUrl(page_url + "?appuid=" + appuid + "&apppid="
						+ apppid + "&apptype=android");
				System.out.println("链接是什么--》" + page_url + "?appuid="
						+ appuid + "&apppid=" + apppid + "&apptype=android");
				break;
			}
		}
	};

}
