/*
 * Collects feedback text and submits it to the server with the user id and the value from
 * PublicMethods.getMacAddress, showing a loading animation meanwhile. A submit tap shows
 * loadingLayout, starts the animation and runs r on a new thread; r reads the id from
 * "first_pref", strips spaces, URL-encodes the text, calls the server and posts message 1 for a
 * non-empty reply or 2 for a null or empty one. handler then parses the status for message 1,
 * toasting thanks and finishing on "0", and hides the loading view in each case.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

@SuppressLint("HandlerLeak")
public class UserSettingOpinionActivity extends Activity implements View.OnClickListener {

	private EditText et_option;
	private ImageButton ib_OpinionBack;
	private String option = null;
	private String macAddress = null;
	private Button btn_submit = null;
	private LinearLayout lly_back;
	private String user_id = null;
	private String json_option = null;
	private String json_status = null;
	public static final String TAG = "意见反馈";
	private ImageView mImageView;
	private TextView mLoadingTv;
	private AnimationDrawable mAnimation;
	private LinearLayout loadingLayout;
	/**
	 * 数据存储的文件名
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_opinion);
		initView();
	}

	private void initView() {
		lly_back = (LinearLayout) findViewById(R.id.ll_opinion_back);
		lly_back.setOnClickListener(this);
		et_option = (EditText) findViewById(R.id.et_opinion);
		btn_submit = (Button) findViewById(R.id.btn_opinion);
		btn_submit.setOnClickListener(this);
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
		// Hidden until a submit starts; handler hides it again once a reply has been handled.
		loadingLayout.setVisibility(View.GONE);
	}

	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// start() is posted rather than called directly, so it runs on a later pass of the main
		// loop after the current click handling ends.
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_opinion:
			// Shown before the thread starts so it is visible for the whole request.
			loadingLayout.setVisibility(View.VISIBLE);
			loadingProgress();
			new Thread(r).start();
			break;
		case R.id.ll_opinion_back:
			finish();
			break;
		}
	}

	private Runnable r = new Runnable() {
		@Override
		public void run() {
			// Read on the worker thread each time; an absent id gives "".
			get_Id();
			option = et_option.getText().toString().trim();
			// Only ASCII spaces are removed, including inner ones, before the text is URL-encoded
			// into the query string.
			if(option.contains(" ")){
				option = option.replaceAll(" ", "");
			}
			// UTF-8 encoding turns characters such as Chinese text or "&" into percent escapes so
			// they cannot split the query string; if encoding throws, the unencoded text is sent.
			try {
				option = URLEncoder.encode(option, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, "encode failed", e);
			}
			
			macAddress = PublicMethods.getMacAddress(UserSettingOpinionActivity.this);
			json_option = PublicMethods
					.connServerForResult(PublicUrlPath.FEEDBACK + user_id
							+ "&macno=" + macAddress + "&content=" + option);
			Log.i(TAG, "user_id--> " + user_id + ", json_option" + json_option);
			// The two conditions are complements, so exactly one of message 1 or 2 is sent per
			// run.
			if (json_option != null && !json_option.equals("")) {
				Log.i(TAG, "1\ufffd\u04ff\u06b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd--> " + json_option);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			if (json_option == null || json_option.equals("")) {
				Log.i(TAG, "2\ufffd\u04ff\u06b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd--> " + json_option);
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Log.i(TAG, "json_option--> " + json_option);
				// Parsing only happens for a non-empty reply, because message 1 is only sent in
				// that case.
				json_status = PublicMethods.parseJson_Status(json_option);
				if (json_status.equals("0")) {
					PublicMethods.showToast(UserSettingOpinionActivity.this, "我们已经收到您的反馈,感谢您对示例平台的支持!");
					// finish() does not return from this method, so hiding the loading view
					// afterwards still runs.
					finish();
					loadingLayout.setVisibility(View.GONE);
				} else {
					PublicMethods.showToast(UserSettingOpinionActivity.this, "提交失败");
					loadingLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
				PublicMethods.showToast(UserSettingOpinionActivity.this, "提交失败");
				loadingLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * 从Shared中得到user_id的值
	 */
	public void get_Id() {
		// Falls back to "" when no id is stored.
		user_id = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getString("user_id", "");
	}
}
