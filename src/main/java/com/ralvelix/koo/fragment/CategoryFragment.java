/*
 * A phone-and-password login screen that checks the account exists, signs in and, when the login
 * was reached from certain activities, adds the car saved before login. The login tap runs
 * net_checked, which validates input, shows the loading animation and starts r_check on a new
 * thread. r_check posts message 2, so phone_checked runs on the handler's thread and starts
 * r_login, which posts message 1; login() then writes the user fields to the "first_pref"
 * preferences. If a user id was set, a static flag on another activity picks the follow-up: either
 * r_byadd, which adds the car and posts message 11 to finish the activity, or opening another
 * screen. Background threads write the JSON fields and the shared editor, and the handler reads
 * them after each message.
 */
package com.ralvelix.koo.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.SystemUtil;
import com.ralvelix.koo.custom.CustomButton;
import com.ralvelix.koo.ui.MainActivity;
import com.ralvelix.koo.ui.RegisterActivity;
import com.ralvelix.koo.ui.WebViewActivity;
import com.ralvelix.koo.ui.WebView_shangmen;
import com.ralvelix.koo.ui.WebViewtechnicianActivity;
import com.ralvelix.koo.ui.myPackageWebView;
import com.ralvelix.koo.util.MD5;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;
import com.ralvelix.koo.wxapi.WXEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends Fragment implements View.OnClickListener {

	private View view;
	private EditText et_Userphone, et_Password;
	private ImageView login;
	private TextView account_make;
	private CustomButton wx_login;
	private LinearLayout loadingLayout, ll_pay_share_layout; // 加载进度条的布局和微信登陆布局
	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;

	private String jeson_Password_Login = null;
	private String sanalysis_value = null;// 状态
	private String userphone = null;// 输入的手机号
	private String password = null;// 输入的密码
	private String phone_Returned_Jeson = null; // 服务器反会的json检查账号是否存在
	private String phone_login = null;
	/**
	 * Replaced by the parser's result in login(), which reads indices 0 to 8.
	 */
	private String[] analysis_Value = new String[20];

	// SharedPreferences
	private SharedPreferences preferences, preferences_NoLogin;
	private SharedPreferences.Editor editor;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**
	 * Public static, so shared by every instance; isbaoyang is set true whenever a car-add request
	 * is about to start, and WX_Login is set true on the WeChat login tap.
	 */
	public static boolean isbaoyang = false, WX_Login = false;
	private final String WX_PACKAGE_NAME = "com.tencent.mm";

	private static final String SHAR_NAME = "no_login";

	// 当前是否是微信登入
	public boolean wxx_login = false;

	/**
	 * by_user_id starts as the sentinel "a"; the handler's case 1 treats any other value as a
	 * successful login.
	 */
	private String car_num = null, moren_state = null, by_user_id = "a",
			by_pailiang_id = null, by_nianfen = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.oc_account_login, container, false);
		init();

		return view;
	}

	/**
	 * 加载进度条
	 */
	private void loadingProgress() {
		// The animation start is posted to the view's queue so it runs after the background has
		// been set and the view is attached, not inside this call.
		mImageView
				.setBackgroundResource(R.anim.progressbar_animation);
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

	/**
	 * 点击登录按钮事件
	 */
	case R.id.pslogin_login:
		// Records a password login synchronously with commit() before any validation or network
		// work begins.
		wxx_login = false;
		editor.putBoolean("wxx_login", wxx_login);
		editor.commit();
		net_checked();
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs the tapped view's window token, so the soft keyboard is hidden from the same
		// window.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
		break;

	/**
	 * 跳转注册页面
	 */
	case R.id.re_imglogin:
		PublicMethods.openActivity(getActivity(), RegisterActivity.class);
		// When a login flow started from one of these activities, the current activity is closed
		// after the register screen has been launched.
		if (WebView_shangmen.shangmen_login
				|| WebViewActivity.isChooseLogin
				|| WebViewtechnicianActivity.isChooseLogin
				) {
			getActivity().finish();
			System.out.println("密码登陆死了");
		}

		break;

	/**
	 * 点击微信登录按钮事件
	 */
	case R.id.re_wxlogin:
		WX_Login = true;
		// The WeChat flag is stored before finishing or opening the WeChat entry screen, so that
		// screen can read "wxx_login" as true.
		wxx_login = true;
		editor.putBoolean("wxx_login", wxx_login);
		editor.commit();
		if (WebView_shangmen.shangmen_login
				|| WebViewActivity.isChooseLogin
				|| WebViewtechnicianActivity.isChooseLogin
			) {

			getActivity().finish();
			System.out.println("密码登陆死了");
		}
		PublicMethods.openActivity(getActivity(), WXEntryActivity.class);
		break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so the WeChat login area appears or disappears if the app is
		// installed or removed while this screen is in the background.
		boolean result = new SystemUtil(getActivity())
				.isInstallWx(WX_PACKAGE_NAME);
		ll_pay_share_layout = (LinearLayout) view
				.findViewById(R.id.ll_pay_share_layout);
		if (result) {
			System.out.println("本机安装微信");
			ll_pay_share_layout.setVisibility(View.VISIBLE);
		} else {
			System.out.println("本机未安装微信");
			ll_pay_share_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {

		// Mode 0 is MODE_PRIVATE; this one editor is used by every write in the class, including
		// writes from the r_byadd thread.
		preferences = this.getActivity().getSharedPreferences(
				SHAREDPREFERENCES_NAME, 0);
		editor = preferences.edit();

		/**
		 * 注册按钮
		 */
		account_make = (TextView) view.findViewById(R.id.re_imglogin);
		account_make.setOnClickListener(this);

		/**
		 * 微信登录按钮
		 */
		wx_login = (CustomButton) view.findViewById(R.id.re_wxlogin);
		wx_login.setOnClickListener(this);

		/**
		 * 用户注册手机号
		 */
		et_Userphone = (EditText) view.findViewById(R.id.pslogin_user);

		/**
		 * 用户注册手机号密码
		 */
		et_Password = (EditText) view.findViewById(R.id.pslogin_pass);

		/**
		 * 登录
		 */
		login = (ImageView) view.findViewById(R.id.pslogin_login);
		login.setOnClickListener(this);

		/**
		 * 加载进度条视图
		 */
		loadingLayout = (LinearLayout) view.findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);
		// Hidden until net_checked starts a request; each path that ends a request hides it again.
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * 判断网络是否正常
	 */
	private void net_checked() {
		// Checks run in order: network, spaces in the phone, spaces in the password, empty phone.
		// Because trim() removes only leading and trailing spaces, " 138 0000 " becomes "138
		// 0000", still contains a space and is rejected. An empty password is checked only later,
		// in login(), after both requests.
		if (PublicMethods.isNetworkAvailable(getActivity()) != true)
			PublicMethods.showToast(getActivity(), "请检查网络连接");
		else {
			userphone = et_Userphone.getText().toString().trim();
			password = et_Password.getText().toString().trim();

			// 判断手机号密码是否含空格、手机号是否为空
			if (userphone.contains(" "))
				PublicMethods.showToast(getActivity(), "账号或密码输入不正确，请重新输入!");
			else if (password.contains(" "))
				PublicMethods.showToast(getActivity(), "密码输入错误,请重新输入!");
			else if (userphone.equals(""))
				PublicMethods.showToast(getActivity(), "请输入手机号!");
			else {
				loadingLayout.setVisibility(View.VISIBLE);
				loadingProgress();
				new Thread(r_check).start();
			}
		}
	}

	/**
	 * 判断是否确实存在此账户
	 */
	private Runnable r_check = new Runnable() {

		@Override
		public void run() {
			// Runs off the main thread; the response is read only in phone_checked, after message
			// 2 arrives.
			phone_Returned_Jeson = PublicMethods
					.connServerForResult(PublicUrlPath.CHECK_PHONE + userphone);
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	};

	/**
	 * 登陆接口
	 */

	private void login() {

		// An empty password is rejected only here, after the existence check and the login request
		// have already been sent.
		if (password.equals("")) {
			PublicMethods.showToast(getActivity(), "请输入密码");
			loadingLayout.setVisibility(View.GONE);
		} else {
			sanalysis_value = PublicMethods
					.parseJson_Status(jeson_Password_Login);

			// For the login response, status "0" means success, whereas in phone_checked "0" from
			// the check endpoint means the account does not exist.
			if (sanalysis_value.equals("0")) {
				analysis_Value = PublicMethods
						.parseJson_User_Information(jeson_Password_Login);

				// Index 0 is the user id, and setting it here is what lets the handler's follow-up
				// steps run.
				by_user_id = analysis_Value[0];
				editor.putString("user_id", analysis_Value[0]);
				editor.putString("user_name", analysis_Value[1]);
				editor.putString("mobile_phone", analysis_Value[2]);
				editor.putString("wx_user_img_thumb", analysis_Value[3]);
				editor.putString("user_alias", analysis_Value[4]);
				editor.putString("rank_name", analysis_Value[5]);
				editor.putString("sex", analysis_Value[6]);
				editor.putString("wx_unionid", analysis_Value[7]);
				editor.putString("birthday", analysis_Value[8]);
				editor.commit();

				loadingLayout.setVisibility(View.GONE);
				

			} else {
				PublicMethods.showToast(getActivity(), "密码输入错误，请重新输入");
				loadingLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles three messages: 2 after the existence check, 1 after the login request and 11 after
	 * the car-add request.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			/**
			 * 密码登陆
			 */
			case 1:
				login();
				// 登录成功后添加车辆
				if (!by_user_id.equals("a")) {
					if (WebViewActivity.isChooseLogin) {
						WebViewActivity.isChooseLogin = false;
						isbaoyang = true;
						// Car details saved before login in "no_login" are copied into
						// "first_pref" and committed before r_byadd reads the same fields.
						preferences_NoLogin = getActivity()
								.getSharedPreferences(SHAR_NAME,
										Context.MODE_PRIVATE);
						by_pailiang_id = preferences_NoLogin.getString(
								"pailiang_id", "");
						by_nianfen = preferences_NoLogin.getString("nn", "");
						car_num = preferences_NoLogin.getString("car_num", "");
						moren_state = preferences_NoLogin.getString(
								"moren_state", "");
						editor.putString("car_num", car_num);
						editor.putString("moren_state", moren_state);
						editor.putString("pailiang_id", by_pailiang_id);
						editor.putString("nn", by_nianfen);
						editor.commit();
						new Thread(r_byadd).start();
					} else if (WebViewtechnicianActivity.isChooseLogin) {
						System.out.println("执行WebViewtechnicianActivity");
						WebViewtechnicianActivity.isChooseLogin = false;
						isbaoyang = true;
						preferences_NoLogin = getActivity()
								.getSharedPreferences(SHAR_NAME,
										Context.MODE_PRIVATE);
						by_pailiang_id = preferences_NoLogin.getString(
								"pailiang_id", "");
						by_nianfen = preferences_NoLogin.getString("nn", "");
						car_num = preferences_NoLogin.getString("car_num", "");
						moren_state = preferences_NoLogin.getString(
								"moren_state", "");
						editor.putString("car_num", car_num);
						editor.putString("moren_state", moren_state);
						editor.putString("pailiang_id", by_pailiang_id);
						editor.putString("nn", by_nianfen);
						editor.commit();
						new Thread(r_byadd).start();
					}

					else if (myPackageWebView.iswashcar_paper) {
						myPackageWebView.iswashcar_paper = false;
						PublicMethods.openActivity(getActivity(),
								myPackageWebView.class);
					}

					else if (WebView_shangmen.shangmen_login) {
						WebView_shangmen.shangmen_login = false;
						isbaoyang = true;
						preferences_NoLogin = getActivity()
								.getSharedPreferences(SHAR_NAME,
										Context.MODE_PRIVATE);
						by_pailiang_id = preferences_NoLogin.getString(
								"pailiang_id", "");
						by_nianfen = preferences_NoLogin.getString("nn", "");
						car_num = preferences_NoLogin.getString("car_num", "");
						moren_state = preferences_NoLogin.getString(
								"moren_state", "");
						by_pailiang_id = preferences_NoLogin.getString(
								"pailiang_id", "");
						by_nianfen = preferences_NoLogin.getString("nn", "");
						editor.putString("pailiang_id", by_pailiang_id);
						editor.putString("nn", by_nianfen);
						editor.putString("car_num", car_num);
						editor.putString("moren_state", moren_state);
						editor.commit();
						new Thread(r_byadd).start();
					} else {
						PublicMethods.openActivity(getActivity(),
								MainActivity.class);
					}
				}

				// Runs whether login() succeeded or not, after any follow-up has been started.
				loadingLayout.setVisibility(View.GONE);
				break;

			/***
			 * 判断这个手机号是否存在
			 */
			case 2:
				phone_checked();
				break;
			
			// Posted by r_byadd whether or not the add succeeded; the null check covers a fragment
			// already detached from its activity.
			case 11:
				if (getActivity() != null)
					getActivity().finish();
				break;
			}
		};
	};

	private void phone_checked() {
		// The account-existence response is parsed for its status; any value other than "0" starts
		// the login request.
		phone_login = PublicMethods.parseJson_Status(phone_Returned_Jeson);
		if (phone_login.equals("0")) {
			PublicMethods.showToast(getActivity(), "没有此用户,请先注册");
			loadingLayout.setVisibility(View.GONE);
		}

		else {
			new Thread(r_login).start();
		}
	}

	/***
	 * 登录
	 */
	private Runnable r_login = new Runnable() {

		@Override
		public void run() {
			// The password sent is the MD5 of the trimmed input, appended to the URL as the pwd
			// parameter.
			String pwd = MD5.getMD5(password);
			jeson_Password_Login = PublicMethods
					.connServerForResult(PublicUrlPath.PASSWORD_LOGIN
							+ userphone + "&pwd=" + pwd);
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	private Runnable r_byadd = new Runnable() {

		@Override
		public void run() {
			// Built from the fields copied in the handler: user id, displacement id, year, plate
			// number and default-car state.
			String json_add = PublicMethods
					.connServerForResult(PublicUrlPath.ADD_MYCAR + by_user_id
							+ "&cate_id=" + by_pailiang_id + "&nn=" + by_nianfen
							+ "&car_no=" + car_num + "&default_car="
							+ moren_state);

			System.out.println("json_add---->" + json_add);

			try {
				JSONObject json_addcar = new JSONObject(json_add);
				String status = json_addcar.getString("status");
				String result = json_addcar.getString("result");

				// For this endpoint, status "1" means the car was added; its uc_rec_id is stored
				// first as rec_id.
				if (status.equals("1")) {
					String ucc_rec_id = json_addcar.getString("uc_rec_id");
					editor.putString("rec_id", ucc_rec_id);
					editor.commit();

					// When the car is not the default, the first element of the "result" array
					// inside the result string overwrites rec_id and refreshes the stored car
					// details; car_infor joins brand and model.
					if (moren_state.equals("false")) {

						JSONObject jsonres = new JSONObject(result);
						JSONArray jsonarr = jsonres.getJSONArray("result");
						JSONObject result_arr = jsonarr.getJSONObject(0);

						String rec_id = result_arr.getString("rec_id");
						String pinpai = result_arr.getString("pinpai");
						String chekuan = result_arr.getString("chekuan");
						String car_img = result_arr.getString("car_img");
						String pailiang_id = result_arr.getString("cate_id");
						String car_no = result_arr.getString("car_nos");
						String nn = result_arr.getString("nn");

						editor.putString("rec_id", rec_id);
						editor.putString("pailiang_id", pailiang_id);
						editor.putString("car_img", car_img);
						editor.putString("car_no", car_no);
						editor.putString("nn", nn);
						editor.putString("car_infor", pinpai + chekuan);

						editor.commit();

					}

				}

				// Sent after the status check whatever its value, so the activity closes after
				// every completed add request.
				Message messagewashcar = new Message();
				messagewashcar.what = 11;
				handler.sendMessage(messagewashcar);

			} catch (Exception e) {
				// Any failure, such as a missing key or JSON that will not parse, still posts 11,
				// so the activity is finished anyway.
				e.printStackTrace();
				handler.sendEmptyMessage(11);
			}
		}
	};
}
