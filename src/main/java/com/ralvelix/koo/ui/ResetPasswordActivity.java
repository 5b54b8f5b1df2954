/*
 * Lets a user with a stored session set a new password. The phone number is shown from preferences
 * in a read-only field, and the user id is loaded from the same file. Submitting validates the
 * password on the main thread, sends user id and password from a worker thread, then the handler
 * parses the reply status: "0" shows success and closes the screen, and any other value shows
 * failure.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

/**
 * 重新设置密码界面
 * 
 */
public class ResetPasswordActivity extends Activity implements View.OnClickListener {
	/**
	 * Same preferences file the registration screen writes the user id into.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private Button btn_Login;
	private EditText et_phoneNumber, et_Password;
	private ImageButton ib_BackToHome;
	private LinearLayout loadingLayout;
	private ImageView mImageView;// 加载图标
	private TextView mLoadingTv;// 显示加载文本，如：正在加载
	private SharedPreferences preferences;
	private AnimationDrawable mAnimation;
	private LinearLayout lly_back;
	private String user_id = null;
	private String phone_Number = null;
	private String PassWord = null;
	private String json_modify = null;
	private String analysis_json = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		initView();
	}

	private void initView() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		et_phoneNumber = (EditText) this.findViewById(R.id.user);
		et_Password = (EditText) this.findViewById(R.id.password);
		btn_Login = (Button) this.findViewById(R.id.login);
		btn_Login.setOnClickListener(this);
		lly_back = (LinearLayout) this.findViewById(R.id.ll_reset_back);
		lly_back.setOnClickListener(this);
		loadingLayout = (LinearLayout) this.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);
		loadingLayout.setVisibility(View.GONE);
		// The number is shown but made unfocusable, so it cannot be edited; it is not sent in the
		// reset request.
		phone_Number = preferences.getString("phone", "");
		et_phoneNumber.setText(phone_Number);
		et_phoneNumber.setFocusable(false);
		et_phoneNumber.setFocusableInTouchMode(false);
		// The hint is shrunk to 85% over its whole length, so it looks smaller than typed text.
		SpannableString ss = new SpannableString("输入新密码");// 定义hint的值  
		RelativeSizeSpan ass = new RelativeSizeSpan(0.85f);  
		ss.setSpan(ass, 0,ss.length(), 33);
		et_Password.setHint(new SpannedString(ss));
		// Loads user_id at start; the worker calls this again before each request.
		get_Id();
	}

	/**
	 * 加载条
	 */
	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	// 新建一个线程防止ANR错误的发生
	private Runnable r = new Runnable() {
		@Override
		public void run() {
			// Re-reads user_id on the worker thread just before the request, so an id saved since
			// onCreate is picked up.
			get_Id();
			json_modify = PublicMethods
					.connServerForResult(PublicUrlPath.RESET_PASSWORD
							+ user_id + "&password=" + PassWord);
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				analysis_json = PublicMethods.parseJson_Status(json_modify);
				// Only "0" counts as success; any other status, including an unexpected one, shows
				// failure.
				if (analysis_json.equals("0")) {
					PublicMethods.showToast(ResetPasswordActivity.this,
							"设置成功");
					// finish only schedules closing, so the overlay is still hidden on the next
					// line.
					finish();
					loadingLayout.setVisibility(View.GONE);
				} else {
					PublicMethods.showToast(ResetPasswordActivity.this,
							"设置失败");
					loadingLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_reset_back:
			finish();
			break;

		// 提交新密码
		case R.id.login:
			// Trimmed first, so leading and trailing spaces are dropped and only inner spaces trip
			// the first check. For example "abc12" fails the length check, and "abc_123" fails the
			// pattern.
			PassWord = et_Password.getText().toString().trim();
			if (PassWord.contains(" ")) {
				PublicMethods.showToast(ResetPasswordActivity.this,
						"密码中不能包含空格");
			} else if (PassWord.length() < 6) {
				PublicMethods.showToast(ResetPasswordActivity.this,
						"密码至少为6位");
			} else if (!PassWord.matches("^[0-9a-zA-Z]{6,16}$")) {
				PublicMethods.showToast(ResetPasswordActivity.this,
						"密码只能包含数字和字母,请重新输入");
			} else {
				// 顶部进度条
				loadingLayout.setVisibility(View.VISIBLE);
				loadingProgress();
				if (!PublicMethods.isNetworkAvailable(ResetPasswordActivity.this)) {
					PublicMethods.showToast(ResetPasswordActivity.this,
							"请检查网络");
					loadingLayout.setVisibility(View.GONE);
				} else {
					new Thread(r).start();
				}

			}
			break;
		}
	}

	/**
	 * Re-opens first_pref each time and replaces user_id; a missing key gives "".
	 */
	public void get_Id() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		user_id = preferences.getString("user_id", "");
	}

}
