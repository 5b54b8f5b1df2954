/*
 * Binds a phone number to the user id stored in the "first_pref" preferences through three server
 * calls, each run on its own worker thread. The verify button checks the number (handler message
 * 1); a "0" status starts a 60-second countdown and requests an SMS code (message 2), which is
 * parsed into vercation and unlocks the code field. Login requires the typed code and number to
 * match the ones just requested, then posts the binding (message 3). Workers write the json_*
 * result fields and send a message; mHandler reads those fields and updates the UI.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

@SuppressLint("HandlerLeak")
public class oldPerson_UserSetting extends Activity implements View.OnClickListener {
	private EditText edt_pe_phone;
	private EditText edt_pe_vercation;
	private Button bt_pe_login;
	private Button bt_pe_verify;
	private ImageButton back;

	/**
	 * Filled from preferences inside r_bundle just before the binding URL is built, so it is empty
	 * text when no id was saved.
	 */
	private String user_id=null;
	
	// 数据解析
	private String pe_userphone = null;
	private String pe_vercation = null;
	private String json_check = null;
	private String json_status = null;
	private String json_vercation = null;
	/**
	 * Code parsed from the SMS response; stays null until handler message 2 runs, so login fails
	 * its match check before that.
	 */
	private String vercation = null;
	/**
	 * Number the code was actually sent to; login compares it with the current input, so editing
	 * the number after requesting a code is rejected.
	 */
	private String vercation_phone = null;
	private String json_bundle = null;
	private String status = null;
	
	private LinearLayout lly_old_back;
	
	// 设置sharedPreferences
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private static final String TAG = "个人设置-1";
	
	// 60秒倒计时
	private TimeCount time;
	
	// 进度条
	private LinearLayout loadingLayout;
	private TextView mLoadingTv;
	private ImageView mImageView;
	private AnimationDrawable mAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.oldperson_user_setting);
		init();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from updating the button after the activity is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 加载progress动画
	 */
	private void loadingProgress() {
		mImageView.setBackgroundResource(R.anim.progressbar_animation);
		// Get the background, which has been compiled to an AnimationDrawable
		// object.
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		// Start the animation.
		mImageView.post(new Runnable() {
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingTv.setText("正在加载中");
	}

	private void init() {
		lly_old_back=(LinearLayout) findViewById(R.id.ll_old_back);
		lly_old_back.setOnClickListener(this);
		
		// Ticks once a second for 60 s; onTick shows whole seconds by integer division, so 45500
		// ms left reads "45秒".
		time = new TimeCount(60000, 1000);
		
		edt_pe_phone = (EditText) findViewById(R.id.pe_userphone);
		edt_pe_vercation = (EditText) findViewById(R.id.pe_vercation);
		
		// The code field cannot take input until handler message 2 makes it focusable again.
		edt_pe_vercation.setFocusable(false);
		edt_pe_vercation.setFocusableInTouchMode(false);
		
		bt_pe_login = (Button) findViewById(R.id.pelogin_login);
		bt_pe_login.setOnClickListener(this);
		bt_pe_verify = (Button) findViewById(R.id.pelogin_gain);
		bt_pe_verify.setOnClickListener(this);
		
		loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
		mLoadingTv = (TextView) loadingLayout
				.findViewById(R.id.tv_load_progressbar);
		mImageView = (ImageView) loadingLayout
				.findViewById(R.id.iv_load_progressbar);
		loadingLayout.setVisibility(View.GONE);
		
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		editor = preferences.edit();
	}
	/**
	 * 规定60秒内不能再次获取验证码
	 *
	 */
		class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			bt_pe_verify.setText("重新验证");
			bt_pe_verify.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bt_pe_verify.setClickable(false);
			bt_pe_verify.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_old_back://返回
			// Sets the static CategoryFragment.isbaoyang flag before closing; the success path
			// below sets it the same way.
			CategoryFragment.isbaoyang = true;
			finish();
			break;
		case R.id.pelogin_login://登录
			pe_vercation = edt_pe_vercation.getText().toString().trim();
			pe_userphone = edt_pe_phone.getText().toString().trim();
			// Only the minimum length is checked, so an entry of 11 or more characters passes.
			if(pe_userphone.length()<11){
				PublicMethods.showToast(oldPerson_UserSetting.this, "手机号错误,请重新输入");
				break;
			}
			// With no code requested, vercation is null and equals returns false, so this toast is
			// shown.
			if(!pe_vercation.equals(vercation) || !pe_userphone.equals(vercation_phone)){
				PublicMethods.showToast(oldPerson_UserSetting.this, "验证码输入错误");
				break;
			}
			// The loading view appears before the network check and is hidden again if that check
			// fails.
			loadingLayout.setVisibility(View.VISIBLE);
			loadingProgress();

			if (!PublicMethods.isNetworkAvailable(oldPerson_UserSetting.this)) { // 判断网络是否连接成功
				PublicMethods.showToast(oldPerson_UserSetting.this, "请检查网络");
				loadingLayout.setVisibility(View.GONE);
				break;
			}
			new Thread(r_bundle).start();
			break;
		case R.id.pelogin_gain://验证码
			pe_userphone = edt_pe_phone.getText().toString().trim();
			if(pe_userphone.length()<11){
				PublicMethods.showToast(oldPerson_UserSetting.this, "手机号输入有误,请重新输入");
				break;
			}
			if (!PublicMethods.isNetworkAvailable(oldPerson_UserSetting.this)) {// 判断网络是否连接成功
				PublicMethods.showToast(oldPerson_UserSetting.this, "请检查网络");
				loadingLayout.setVisibility(View.GONE);
				break;
			}
			new Thread(r_check_phone).start();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 子线程校验手机号
	 */
	private Runnable r_check_phone=new Runnable() {
		
		@Override
		public void run() {
			// The trimmed input is appended to the URL unchanged.
			String strUrl_check=PublicUrlPath.CHECK_PHONE+pe_userphone;
			json_check=PublicMethods.connServerForResult(strUrl_check);
			
			Message msg=new Message();
			msg.what=1;
			mHandler.sendMessage(msg);
		}
	};
	
	/**
	 * 子线程获取验证码
	 */
	private Runnable r_gain_vercation=new Runnable() {
		
		@Override
		public void run() {
			// Copying the number here ties the received code to the number it was sent to.
			vercation_phone=pe_userphone;
			String strUrl_bget_vercation=PublicUrlPath.BGET_VERCATION+vercation_phone+"&msg_type=yanzheng";
			json_vercation=PublicMethods.connServerForResult(strUrl_bget_vercation);
			
			Message msg=new Message();
			msg.what=2;
			mHandler.sendMessage(msg);
		}
	};
	
	
	/**
	 * 子线程绑定
	 */
	private Runnable r_bundle=new Runnable() {
		
		@Override
		public void run() {
			user_id=preferences.getString("user_id", "");
			String strUrl_bundle=PublicUrlPath.BANGDING+user_id+"&mobile="+pe_userphone;
			json_bundle=PublicMethods.connServerForResult(strUrl_bundle);
			
			Message msg=new Message();
			msg.what=3;
			mHandler.sendMessage(msg);
		}
	};
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Status "0" from the check is treated as "number free"; any other value shows the
				// already-registered toast.
				json_status=PublicMethods.parseJson_Status(json_check);
				
				if(json_status.equals("0")){
					// The countdown starts before the network check, so the button stays locked
					// for 60 s even when the code request below is skipped.
					time.start();
					// 获取验证码
					if (!PublicMethods.isNetworkAvailable(oldPerson_UserSetting.this)) {// 判断网络是否连接成功
						PublicMethods.showToast(oldPerson_UserSetting.this, "请检查网络");
						loadingLayout.setVisibility(View.GONE);
						break;
					}
				new Thread(r_gain_vercation).start();
				}else {
					PublicMethods.showToast(oldPerson_UserSetting.this, "该号码已被注册");
				}
				break;
			case 2:
				// Only now can the user type the code, after the SMS response has arrived.
				edt_pe_vercation.setFocusable(true);
				edt_pe_vercation.setFocusableInTouchMode(true);
				edt_pe_vercation.requestFocus();
				
				vercation=PublicMethods.parseJson_verify(json_vercation);
				break;
			case 3:
				status=PublicMethods.parseJson_Status(json_bundle);
				
				// On "0" the number is saved as "mobile_phone"; commit writes it synchronously.
				if (status.equals("0")) {
					editor.putString("mobile_phone", pe_userphone);
					editor.commit();
					
					PublicMethods.showToast(oldPerson_UserSetting.this, "绑定成功!");
					// The first static flag found false is set to true and the activity closes; if
					// both WebViewActivity and WebViewtechnicianActivity flags are already true,
					// UserSettingActivity is opened and this screen stays.
					if (WebViewActivity.isbangding == false) {
						WebViewActivity.isbangding = true;
						CategoryFragment.isbaoyang = true;
						finish();

					}else{
						if(WebViewtechnicianActivity.isbangding==false){
							WebViewtechnicianActivity.isbangding=true;
							CategoryFragment.isbaoyang=true;
							finish();
						}else {
							PublicMethods.openActivity(oldPerson_UserSetting.this,UserSettingActivity.class);
						}
					}
					loadingLayout.setVisibility(View.GONE);
				} else  {
					// Any other status closes the screen without a message.
					oldPerson_UserSetting.this.finish();
					loadingLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
}
