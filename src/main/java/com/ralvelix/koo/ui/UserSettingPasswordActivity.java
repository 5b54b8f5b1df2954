/*
 * Resets the account password after an SMS verification code. initview fills the phone number and
 * user id from preferences and wires the buttons. Tapping the get-code button shows a loading
 * overlay, starts a 60-second countdown and runs r_get_vercation on a worker thread, which posts
 * message 1 to handler. handler then parses the expected code on the main thread. The save button
 * runs verication_checked, which validates the input locally and compares it with that parsed code
 * before r_modify_password posts message 2. The response strings are written by the worker threads
 * and read by handler only after their message arrives.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

@SuppressLint("HandlerLeak")
public class UserSettingPasswordActivity extends Activity implements View.OnClickListener {
	/**
	 * Preference file read in initview for the "mobile_phone" and "user_id" keys.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private String user_id = null;
	private String Password_Returned_Jeson = null;
	private String Password_status = null;
	private String phone = null;
	private String vercation = null;
	private String password = null;
	private String verify_Returned_Jeson = null;
	/**
	 * Expected code parsed from the server reply; stays null until message 1 arrives, so any code
	 * entered earlier fails the compare in verication_checked.
	 */
	private String verify_Analysis_Value = null;
	private ImageButton back;
	private ImageView btn_save;
	private EditText edt_password;
	private EditText edt_phone;
	private EditText edt_vercation;
	private TextView btn_getvercation;
	private LinearLayout llyps_back;
	private TimeCount time;
	private SharedPreferences preferences;

	@Override
	protected void onDestroy() {
		// Stops the countdown so onTick and onFinish do not update the button after the activity
		// is gone.
		time.cancel();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.oc_modify_password);
		// 60000 ms total with a 1000 ms tick; onTick shows whole seconds by integer division, so
		// 45500 ms left shows "45秒".
		time = new TimeCount(60000, 1000);
		initview();
	}

	/**
	 * Runs on the main thread; message 1 follows the code request and message 2 follows the reset
	 * request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The code field was made unfocusable in initview and is unlocked only once a code
				// reply has come back.
				edt_vercation.setFocusable(true);
				edt_vercation.setFocusableInTouchMode(true);
				edt_vercation.requestFocus();
				verify_Analysis_Value = PublicMethods.parseJson_verify(verify_Returned_Jeson);
				// A null or empty parse result means no code was issued.
				if (verify_Analysis_Value == null || verify_Analysis_Value.equals("")) {
					PublicMethods.showToast(UserSettingPasswordActivity.this, "验证码获取失败,请重试");
				} else {
					PublicMethods.showToast(UserSettingPasswordActivity.this, "验证码已发送手机,请注意查收");
				}
				loadingLayout.setVisibility(View.GONE);
				break;
			case 2:
				Password_status = PublicMethods.parseJson_Status(Password_Returned_Jeson);
				loadingLayout.setVisibility(View.GONE);
				// "0" is the only status treated as success; any other value leaves the screen
				// open to retry.
				if (Password_status.equals("0")) {
					PublicMethods.showToast(UserSettingPasswordActivity.this, "密码修改成功");
					finish();
				} else {
					PublicMethods.showToast(UserSettingPasswordActivity.this, "密码修改失败,请重试");
				}
				break;
			}
		}
	};
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private AnimationDrawable mAnimation;
	private ImageView mImageView;

	// 获取验证码
	private Runnable r_get_vercation = new Runnable() {
		@Override
		public void run() {
			// phone is copied from the input field just before this thread starts.
			verify_Returned_Jeson = PublicMethods.connServerForResult(PublicUrlPath.BGET_VERCATION
					+ phone + "&msg_type=yanzheng");
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};
	// 重置密码
	private Runnable r_modify_password = new Runnable() {
		@Override
		public void run() {

			Password_Returned_Jeson = PublicMethods.connServerForResult(PublicUrlPath.RESET_PASSWORD
					+ user_id + "&password=" + password);
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	private void initview() {
		preferences = this.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		phone = preferences.getString("mobile_phone", "");
		edt_phone = (EditText) findViewById(R.id.modify_phone);
		// A stored phone number is shown and locked; with none stored, the user types it.
		if (!phone.equals("")) {
			edt_phone.setText(phone);
			edt_phone.setFocusable(false);
			edt_phone.setFocusableInTouchMode(false);
		}
		user_id = preferences.getString("user_id", "");
		edt_vercation = (EditText) findViewById(R.id.modify_verication);
		edt_password = (EditText) findViewById(R.id.modify_password);
		btn_getvercation = (TextView) findViewById(R.id.modify_gain_register);
		btn_getvercation.setOnClickListener(this);
		btn_save = (ImageView) findViewById(R.id.modify_login);
		btn_save.setOnClickListener(this);
		edt_vercation.setFocusableInTouchMode(false);
		edt_vercation.setFocusable(false);

		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout.findViewById(R.id.iv_load_progressbar);
		loadingLayout.setVisibility(View.GONE);

		llyps_back = (LinearLayout) findViewById(R.id.usersettingps_back);
		llyps_back.setOnClickListener(this);
	}

	private void loadingProgress() {
		// 帧动画 is set again on every call, then started via post so it runs after the view is
		// attached.
		mImageView.setBackgroundResource(R.anim.progressbar_animation); // 通过anim文件夹下的xml动画设置帧动画
		mAnimation = (AnimationDrawable) mImageView.getBackground();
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
		case R.id.usersettingps_back:
			finish();
			break;
		case R.id.modify_gain_register:
			if (!PublicMethods.isNetworkAvailable(this)) {
				PublicMethods.showToast(this, "请检查网络连接");
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
				// Alpha 0 makes the overlay background transparent while it still covers the
				// screen.
				loadingLayout.getBackground().setAlpha(0);
				loadingProgress();
				// The countdown starts before the request, whatever its result; onTick keeps the
				// button unclickable until onFinish.
				time.start();
				phone = edt_phone.getText().toString().trim();
				new Thread(r_get_vercation).start();
			}
			break;
		case R.id.modify_login:
			System.out.println("已经点击了");
			verication_checked();
			break;
		}
	}

	private void verication_checked() {

		// Checks run in order and only the first failure is shown. "abc12" gets the length
		// message, "abc_123" the letters-and-digits message, and a 17-character password passes
		// the length check but fails the regex's 16 limit, so it also gets the letters-and-digits
		// message.
		password = edt_password.getText().toString().trim();
		vercation = edt_vercation.getText().toString().trim();
		if (vercation.equals("")) {
			PublicMethods.showToast(this, "请填写验证码");
		} else if (password.equals("")) {
			PublicMethods.showToast(this, "请填写密码");
		} else if (password.contains(" ")) {
			PublicMethods.showToast(this, "密码中不能包含空格,请重新输入");
		} else if (password.length() < 6) {
			PublicMethods.showToast(this, "密码长度不少于6位,请重新输入");
		} else if (!password.matches("^[0-9a-zA-Z]{6,16}$")) {
			PublicMethods.showToast(this, "密码只能包含数字和字母,请重新输入");
		} else {
			// The reset is sent only when the typed code matches verify_Analysis_Value exactly;
			// with no code fetched yet, equals returns false.
			if (vercation.equals(verify_Analysis_Value)) {
				if (!PublicMethods.isNetworkAvailable(this)) {
					PublicMethods.showToast(this, "请检查网络");
				} else {
					loadingLayout.setVisibility(View.VISIBLE);
					loadingLayout.getBackground().setAlpha(0);
					loadingProgress();
					new Thread(r_modify_password).start();
				}
			} else {
				PublicMethods.showToast(getApplicationContext(), "验证码错误请重新输入");
			}
		}
	}

	/**
	 * Inner class so it can reach btn_getvercation directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_getvercation.setText("重新验证");
			btn_getvercation.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getvercation.setClickable(false);
			btn_getvercation.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
