/*
 * First step of changing the bound phone number: it asks the server to send a code to the number
 * stored under mobile_phone in the first_pref preferences, then checks the code the user types.
 * Tapping the get-code text starts a 60-second countdown and a background thread. That thread
 * stores the code parsed from the server reply in vacation and posts message 1, which shows a
 * toast on the UI thread. Next compares the typed code with vacation and opens ChangePhoneNumTwo
 * only on an exact match.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

/**
 * 判断输入验证码是否正确--用户的手机号
 *
 */
public class ChangePhoneNumOne extends Activity implements View.OnClickListener {
	
	private LinearLayout lly_next;  //进入更换手机号输入手机号界面
	private LinearLayout lly_back;  //返回上一个界面
	
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private SharedPreferences preferences;
	
	private TextView tv_current_phone;   //当前绑定手机号
	private TextView tv_get_vacation;  //获取验证码(60s后)
	private EditText edt_vacation; //输入验证码
	
	private String mobile_phone = null;
	private TimeCount time;
	
	private Thread mThread;
	private String json_vacation = null;   //返回的json验证码信息
	private String vacation = null;      //验证码
	private String input_vacation = null;  //输入的验证码

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks no longer update this screen's views after it is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oc_change_phonenum_next);
		
		init();
	}

	private void init() {
		// Same preference file and keys that ChangePhoneNumTwo reads and updates.
		preferences	= getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		mobile_phone = preferences.getString("mobile_phone", "");   //获取登录的手机号
		
		tv_current_phone = (TextView) findViewById(R.id.tv_current_phone);
		tv_current_phone.setText(mobile_phone);
		
		tv_get_vacation = (TextView) findViewById(R.id.tv_get_vacation);
		tv_get_vacation.setOnClickListener(this);
		
		edt_vacation = (EditText) findViewById(R.id.edt_vacation);
		
		lly_next = (LinearLayout) findViewById(R.id.lly_next);
		lly_next.setOnClickListener(this);
		
		// The code field stays locked until a code has been requested.
		edt_vacation.setFocusable(false);
		edt_vacation.setFocusableInTouchMode(false);
		
		lly_back = (LinearLayout) findViewById(R.id.ll_change_phonenum_back);
		lly_back.setOnClickListener(this);
		
		// 60000 ms total with 1000 ms ticks, so the label counts down about sixty times.
		time = new TimeCount(60000, 1000);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tv_get_vacation:
			// The countdown starts at once, without waiting for the server reply, and the code
			// field is unlocked and focused in the same tap.
			time.start();
			ThreadVacation();
			edt_vacation.setFocusable(true);       
			edt_vacation.setFocusableInTouchMode(true);
			edt_vacation.requestFocus();
			break;
			
		case R.id.ll_change_phonenum_back:
			finish();
			break;
		
		case R.id.lly_next:
			input_vacation = edt_vacation.getText().toString().trim();       //获取输入验证码的值
			// Empty input is checked first so it gets its own prompt rather than the wrong-code
			// message.
			if(input_vacation.equals("")) {
				PublicMethods.showToast(ChangePhoneNumOne.this, "请输入验证码!");
				return;
			} else if (!input_vacation.equals(vacation)) {
				PublicMethods.showToast(ChangePhoneNumOne.this, "您输入的验证码错误,请重新输入!");
				return;
			} 
			if (input_vacation.equals(vacation)) {
				PublicMethods.openActivity(ChangePhoneNumOne.this, ChangePhoneNumTwo.class);  
			}
			break;
		}
	}
	
	/**
	 * Built on the main thread, so handleMessage runs there and can show toasts.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
                PublicMethods.showToast(ChangePhoneNumOne.this, "验证码已发送手机,请注意查收");
				break;
			}
		}
	};
	
	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The phone number and a fixed msg_type parameter are appended to the base URL; the
			// blocking call runs on the worker thread.
			json_vacation = PublicMethods.connServerForResult(PublicUrlPath.BGET_VERCATION + mobile_phone + "&msg_type=yanzheng");
			// Written on the worker thread and read by onClick on the UI thread.
			vacation = PublicMethods.parseJson_verify(json_vacation);
			System.out.println("跟换手机号1验证码");
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}; 
	
	private void ThreadVacation() {   
        // The field is cleared right after start, so this check passes on every call and each tap
        // starts a new thread.
        if (mThread == null) {
                mThread = new Thread(mRunnable);
                mThread.start();
                mThread = null;
        }
	}
	
	class TimeCount extends CountDownTimer
	{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			tv_get_vacation.setText("重新获取");
			tv_get_vacation.setClickable(true);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			tv_get_vacation.setClickable(false);
			// Shows whole seconds left, e.g. 45500 ms divided by 1000 gives 45.
			tv_get_vacation.setText(millisUntilFinished/1000 + "秒");
		}
	}
	
}
