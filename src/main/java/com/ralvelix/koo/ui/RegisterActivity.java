/*
 * Drives phone-number registration: a tap on the get-code button checks the number, asks the
 * server whether it is already registered, and if not starts a 60-second lockout and requests an
 * SMS code. A tap on the register button compares the typed code with the one the server returned,
 * validates the password and posts the registration. Worker threads store each server reply in a
 * field and send a message. The handler then routes it on the main thread to register_checked,
 * parseJson_verify or login. login saves the returned profile into preferences and then either
 * returns to a waiting screen, after re-sending saved car data, or opens MainActivity.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

/**
 * 注册界面
 */

public class RegisterActivity extends Activity implements View.OnClickListener {
	/**
	 * Preferences file that login() writes the new user's profile and car fields into, through
	 * editor.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private static final String TAG = "注册界面";
	/**
	 * Preferences file that login() reads the pending car fields from (pailiang_id, nn, car_num,
	 * moren_state).
	 */
	private static final String SHAR_NAME = "no_login";
	private ImageView btn_Verify;// 注册按钮
	private TextView btn_Gain_Verify, tv_account;
	private EditText et_PhoneNumber, et_Verify, et_Password;
	private SharedPreferences preferences, preferences_NoLogin;
	private LinearLayout lly_back;
	/**
	 * Drives the get-code button lockout; created in onCreate and started only by
	 * register_checked.
	 */
	private TimeCount time;
	private SharedPreferences.Editor editor;
	private String phoneNumber = null;
	private String verify_Input = null;
	private String Password_Input = null;
	private String verify_Returned_Jeson = null;// 服务器返回的验证码jason
	/**
	 * Stays null until a code reply is parsed, so verication_checked rejects any typed code before
	 * that, because String.equals(null) is false.
	 */
	private String verify_Analysis_Value = null;// 验证码
	private String login_Returned_Jeson = null;
	private String phone_Verify = null;
	private String phone_Returned_Jeson = null;
	/**
	 * Replaced wholesale by the parsed reply in login(); indexes 0 to 8 map to the saved profile
	 * keys.
	 */
	private String[] login_Analysis_Value = new String[20];
	private LinearLayout loadingLayout;
	private ImageView mImageView;// 加载图标
	private TextView mLoadingTv;// 显示加载文本，如：正在加载
	private AnimationDrawable mAnimation;
	/**
	 * Overwritten with the server's user id in login() before r_byadd is started, so the add-car
	 * request carries the new id.
	 */
	private String by_user_id = "a";
	private String by_pailiang_id = null;
	private String by_nianfen = null;
	private String car_num = null;
	private String moren_state = null;

	/**
	 * Public static flag set to true in onClick once the register tap passes the space and network
	 * checks; nothing in this class sets it back to false.
	 */
	public static boolean RegisterActivity_Login = false;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oc_registered);
		// Counts 60000 ms in 1000 ms steps; onTick shows whole seconds left, e.g. 42000 ms / 1000
		// gives "42秒".
		time = new TimeCount(60000, 1000);
		initView();
		System.out.println("注册页面WebViewActivity.isChooseLogin"
				+ WebViewActivity.isChooseLogin);
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that no later tick or finish callback touches this activity's views after
		// it is destroyed.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 加载条
	 */
	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// Starting is posted to the view's queue rather than done inline, so it runs after the
		// current UI work finishes.
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	private Runnable r_get_vercation = new Runnable() {

		@Override
		public void run() {
			// Runs on a worker thread; the reply is left in verify_Returned_Jeson for handler case
			// 1 to parse.
			verify_Returned_Jeson = PublicMethods
					.connServerForResult(PublicUrlPath.BGET_VERCATION
							+ phoneNumber + "&msg_type=yanzheng");
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	private Runnable r_register_checked = new Runnable() {

		@Override
		public void run() {
			// Reply is left in phone_Returned_Jeson; message 3 hands it to register_checked on the
			// main thread.
			phone_Returned_Jeson = PublicMethods
					.connServerForResult(PublicUrlPath.GET_USER_IS_REGISTER_INFO
							+ phoneNumber);
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Sends the add-car request without waiting for a reply; the result is only printed. It relies
	 * on login() filling the by_ fields, car_num and moren_state before the thread starts.
	 */
	private Runnable r_byadd = new Runnable() {

		@Override
		public void run() {
			String json_add = PublicMethods
					.connServerForResult(PublicUrlPath.ADD_MYCAR + by_user_id
							+ "&" + "cate_id=" + by_pailiang_id + "&" + "nn="
							+ by_nianfen + "&car_no=" + car_num
							+ "&default_car=" + moren_state);
			System.out.println("json_add---->" + json_add);
		}
	};

	// 密码格式错误时在主线程提示
	private Runnable r_password_invalid = new Runnable() {

		@Override
		public void run() {
			// Posted through runOnUiThread because r_resiger runs on a worker thread and the toast
			// and overlay must be changed on the main thread.
			PublicMethods.showToast(RegisterActivity.this,
					"密码由6-16位英文、数字、下划线等字符组成");
			loadingLayout.setVisibility(View.GONE);
		}
	};

	private Runnable r_resiger = new Runnable() {

		@Override
		public void run() {
			// Three gates in order: any space, fewer than 6 chars, then the 6 to 16
			// letters-and-digits pattern. For example "abc_123" passes the first two but fails the
			// pattern, and a 17-char password also fails the pattern.
			Password_Input = et_Password.getText().toString();
			if (Password_Input.contains(" ")) {
				runOnUiThread(r_password_invalid);
			} else if (Password_Input.length() < 6) {
				runOnUiThread(r_password_invalid);
			} else if (!Password_Input.matches("^[0-9a-zA-Z]{6,16}$")) {
				runOnUiThread(r_password_invalid);
			} else {
				// Only reached when every gate passes; message 2 then lets login() parse the
				// reply. On the failing paths no message is sent, and r_password_invalid hides the
				// overlay instead.
				login_Returned_Jeson = PublicMethods
						.connServerForResult(PublicUrlPath.REGISTER
								+ phoneNumber + "&password=" + Password_Input);
				System.out.println("555--> " + login_Returned_Jeson);
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				parseJson_verify();
				loadingLayout.setVisibility(View.GONE);
				break;

			case 2:
				login();
				loadingLayout.setVisibility(View.GONE);
				break;

			case 3:
				register_checked();
				loadingLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * 检查手机号是否已注册，未注册时发送验证码
	 */
	private void register_checked() {
		// A status of "1" means the number is taken; any other value goes on to request a code.
		phone_Verify = PublicMethods.parseJson_Status(phone_Returned_Jeson);
		if (phone_Verify.equals("1")) {
			PublicMethods.showToast(RegisterActivity.this, "该号码已经被注册过");
		} else {
			// 计时器
			time.start();
			if (!PublicMethods.isNetworkAvailable(this)) {
				PublicMethods.showToast(RegisterActivity.this, "请检查网络");
				loadingLayout.setVisibility(View.GONE);
			} else {
				new Thread(r_get_vercation).start();
			}
		}
	}

	/**
	 * 登录
	 */
	private void login() {

		// Index 0 is the user id; a null or empty id counts as failure, and nothing is saved.
		login_Analysis_Value = PublicMethods
				.parseJson_User_Information(login_Returned_Jeson);
		if (login_Analysis_Value[0] == null || login_Analysis_Value[0].equals("")) {
			PublicMethods.showToast(RegisterActivity.this, "注册失败，请重试");
			return;
		}
		by_user_id = login_Analysis_Value[0];
		editor.putString("user_id", login_Analysis_Value[0]);
		editor.putString("user_name", login_Analysis_Value[1]);
		editor.putString("mobile_phone", login_Analysis_Value[2]);
		editor.putString("wx_user_img_thumb", login_Analysis_Value[3]);
		editor.putString("user_alias", login_Analysis_Value[4]);
		editor.putString("rank_name", login_Analysis_Value[5]);
		editor.putString("sex", login_Analysis_Value[6]);
		editor.putString("wx_unionid", login_Analysis_Value[7]);
		editor.putString("birthday", login_Analysis_Value[8]);
		// commit writes synchronously, so the profile is on disk before any branch finishes this
		// screen or opens MainActivity.
		editor.commit();
		System.out.println("注册页面WebViewActivity.isChooseLogin"
				+ WebViewActivity.isChooseLogin);
		// Three static flags are tested in order, and only the first true one is cleared. Each of
		// these branches copies the same car fields, re-sends them via r_byadd and finishes.
		if (WebView_shangmen.shangmen_login == true) {
			WebView_shangmen.shangmen_login = false;
			CategoryFragment.isbaoyang=true;
			// Missing keys default to "", so the add-car request then carries empty values.
			by_pailiang_id = preferences_NoLogin.getString("pailiang_id", "");
			by_nianfen = preferences_NoLogin.getString("nn", "");
			car_num = preferences_NoLogin.getString("car_num", "");
			moren_state = preferences_NoLogin.getString("moren_state", "");
			editor.putString("pailiang_id", by_pailiang_id);
			editor.putString("nn", by_nianfen);
			editor.putString("car_num", car_num);
			editor.putString("moren_state", moren_state);
			editor.commit();
			// The thread is started before finish and keeps running after the activity closes.
			new Thread(r_byadd).start();
			finish();
		} else {
			if (WebViewActivity.isChooseLogin == true) {
				WebViewActivity.isChooseLogin = false;
				CategoryFragment.isbaoyang=true;
				by_pailiang_id = preferences_NoLogin.getString("pailiang_id", "");
				by_nianfen = preferences_NoLogin.getString("nn", "");
				car_num = preferences_NoLogin.getString("car_num", "");
				moren_state = preferences_NoLogin.getString("moren_state", "");
				editor.putString("pailiang_id", by_pailiang_id);
				editor.putString("nn", by_nianfen);
				editor.putString("car_num", car_num);
				editor.putString("moren_state", moren_state);
				editor.commit();
				new Thread(r_byadd).start();
				finish();
			} else {
				if (WebViewtechnicianActivity.isChooseLogin == true) {
					WebViewtechnicianActivity.isChooseLogin = false;
					CategoryFragment.isbaoyang = true;
					by_pailiang_id = preferences_NoLogin
							.getString("pailiang_id", "");
					by_nianfen = preferences_NoLogin.getString("nn", "");
					car_num = preferences_NoLogin.getString("car_num", "");
					moren_state = preferences_NoLogin.getString(
							"moren_state", "");
					editor.putString("pailiang_id", by_pailiang_id);
					editor.putString("nn", by_nianfen);
					editor.putString("car_num", car_num);
					editor.putString("moren_state", moren_state);
					editor.commit();
					new Thread(r_byadd).start();
					finish();
				} else {
					// No flag is set: MainActivity is opened, but this activity is not finished
					// here.
					System.out.println("注册页面跳转到首页");
					Intent intent = new Intent();
					intent.setClass(RegisterActivity.this, MainActivity.class);
					startActivity(intent);
				}
			}
		}

	}

	/**
	 * 解析json段验证码方法
	 */
	private void parseJson_verify() {
		Log.i(TAG, "\ufffd\ufffd\u0221\ufffd\ufffd\u05a4\ufffd\ufffd---> ");
		// Re-enables the code field that initView made unfocusable, now that a code has been
		// requested.
		et_Verify.setFocusable(true);
		et_Verify.setFocusableInTouchMode(true);
		et_Verify.requestFocus();
		// Kept for the exact-match comparison in verication_checked.
		verify_Analysis_Value = PublicMethods
				.parseJson_verify(verify_Returned_Jeson);
		PublicMethods.showToast(RegisterActivity.this, "验证码已发送手机,请注意查收");
	}

	/**
	 * 初始化控件及变量
	 */
	private void initView() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		preferences_NoLogin = getSharedPreferences(SHAR_NAME,
				Context.MODE_PRIVATE);
		// Single editor over first_pref, reused by every branch of login().
		editor = preferences.edit();
		btn_Gain_Verify = (TextView) this.findViewById(R.id.gain_register);
		btn_Gain_Verify.setOnClickListener(this);

		btn_Verify = (ImageView) this.findViewById(R.id.register_login);
		btn_Verify.setOnClickListener(this);

		et_PhoneNumber = (EditText) this.findViewById(R.id.register_phone);

		et_Verify = (EditText) this.findViewById(R.id.register_verication);
		et_Password = (EditText) this.findViewById(R.id.register_password);

		// The code field stays locked until parseJson_verify runs.
		et_Verify.setFocusable(false);
		et_Verify.setFocusableInTouchMode(false);

		loadingLayout = (LinearLayout) this.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);
		loadingLayout.setVisibility(View.GONE);
		lly_back = (LinearLayout) findViewById(R.id.ll_register_back);
		lly_back.setOnClickListener(this);
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_account.setOnClickListener(this);

	}

	/**
	 * 验证手机号
	 */
	private void phone_checked() {
		phoneNumber = et_PhoneNumber.getText().toString();
		// Rejects empty input, fewer than 11 chars or any space. For example "1380013800" (10
		// chars) is rejected, while longer input passes this check.
		if (phoneNumber.equals("")) {
			PublicMethods.showToast(RegisterActivity.this, "请输入手机号");
		} else if (phoneNumber.length() < 11 || phoneNumber.contains(" ")) {
			PublicMethods.showToast(getApplicationContext(),"手机号格式不正确，请重新输入!");
		} else {
			if (!PublicMethods.isNetworkAvailable(RegisterActivity.this)) {
				PublicMethods.showToast(RegisterActivity.this, "请检查网络");
				loadingLayout.setVisibility(View.GONE);
			} else {
				new Thread(r_register_checked).start();
			}
		}
	}

	/**
	 * 验证验证码
	 */
	private void verication_checked() {
		// The phone is re-read here, so the registration uses whatever is in the field now, not
		// the number whose code was sent.
		phoneNumber = et_PhoneNumber.getText().toString();
		verify_Input = et_Verify.getText().toString();
		// Trimmed only for the empty check; r_resiger re-reads the untrimmed text for its own
		// validation.
		Password_Input = et_Password.getText().toString().trim();
		if (phoneNumber.equals("")) {
			PublicMethods.showToast(RegisterActivity.this, "请填写手机号");
		} else if (verify_Input.equals("")) {
			PublicMethods.showToast(RegisterActivity.this, "请填写验证码");
		} else if (Password_Input.equals("")) {
			PublicMethods.showToast(RegisterActivity.this, "请填写密码");
		} else if (verify_Input.equals(verify_Analysis_Value)) {
			// 顶部进度条
			loadingLayout.setVisibility(View.VISIBLE);
			loadingProgress();
			if (!PublicMethods.isNetworkAvailable(RegisterActivity.this)) {
				PublicMethods.showToast(RegisterActivity.this, "请检查网络");
				loadingLayout.setVisibility(View.GONE);
			} else {
				new Thread(r_resiger).start();
			}

		} else {
			PublicMethods.showToast(getApplicationContext(), "验证码输入不正确，请重新输入!");
		}
	}

	/**
	 * 点击注册的事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_register_back:
			this.finish();
			// Set after finish() is called; finish only schedules closing, so this line still
			// runs.
			CategoryFragment.isbaoyang = true;
			break;
		case R.id.gain_register:
			// The network is checked again inside phone_checked.
			if (!PublicMethods.isNetworkAvailable(RegisterActivity.this)) {
				PublicMethods.showToast(RegisterActivity.this, "请检查网络连接");
			} else {
				phone_checked();
			}
			break;

		case R.id.register_login:// 注册
			Password_Input = et_Password.getText().toString();
			// Only spaces are rejected here; length and pattern are checked later in r_resiger.
			if (Password_Input.contains(" ")) {
				PublicMethods.showToast(RegisterActivity.this,
						"密码由6-16位英文、数字、下划线等字符组成");
			} else {
				if (!PublicMethods.isNetworkAvailable(RegisterActivity.this)) {
					PublicMethods.showToast(RegisterActivity.this, "请检查网络连接");
				} else {
					RegisterActivity_Login = true;
					verication_checked();
				}
			}
			break;
		case R.id.tv_account:// 账号已存在，去登录
			PublicMethods.openActivity(this, UserLoginActivity.class);
			break;
		}
	}

	/**
	 * 计时器
	 *
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_Gain_Verify.setText("重新验证");
			btn_Gain_Verify.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickable is set false on every tick; only onFinish sets it true again.
			btn_Gain_Verify.setClickable(false);
			btn_Gain_Verify.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
