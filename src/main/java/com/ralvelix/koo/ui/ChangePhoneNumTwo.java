/*
 * Second step of changing the phone number: it takes the new number, checks it locally, then asks
 * the server whether it is already registered. If it is free, a 60-second countdown starts and a
 * code is requested for it. Submitting with the matching code calls the bind endpoint with the
 * stored user_id. Three background runnables store their replies in fields and post message codes
 * to one handler: 1 means the number is taken, 2 that it is free, 3 that the bind reply arrived, 4
 * that the check reply failed to parse, and 100 that the code was sent. On a successful bind, the
 * new number is saved under mobile_phone and AccountSafe opens.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号
 *
 */
public class ChangePhoneNumTwo extends Activity implements View.OnClickListener {
	
	/**
	 * Same preference file ChangePhoneNumOne reads, so a saved change is visible there.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	private String user_id = null;   //用户ID
	private String phone_userId = null; //新手机号绑定的ID
	private String json_vacation = null;   //返回的json验证码信息
	private String vacation = null;      //验证码
	private String input_vacation = null;  //输入的验证码
	/**
	 * Captured on the get-code tap; submit binds this captured value, not the field's current
	 * text.
	 */
	private String input_phone = null;
	private String json_check = null;
	private String json_bundle = null;
	private String mobile_phone = null; 
			
	private LinearLayout lly_submit;  //确认提交
	private LinearLayout lly_back;  //返回上一个界面
	private EditText edt_input_phone; //输入的新手机号
	private EditText edt_input_vacation; //输入的验证码
	private TextView tv_get_vacation;  //获取验证码(60s后)
	
	private TimeCount time;
	private Thread mThread;
	private Thread mThreadBundle;
	private Thread mThreadCheck;

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oc_change_phonenum);
		
		init();
	}
	
	private void init() {
		preferences	= getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		editor = preferences.edit();
		// Compared with phone_userId to tell whether an existing number already belongs to this
		// user.
		user_id = preferences.getString("user_id", "");
		mobile_phone = preferences.getString("mobile_phone", "");
		
		edt_input_phone = (EditText) findViewById(R.id.et_newphonenum);
		edt_input_vacation = (EditText) findViewById(R.id.edt_input_vacation);
		// The code field stays locked until the server reports the new number as free.
		edt_input_vacation.setFocusable(false);
		edt_input_vacation.setFocusableInTouchMode(false);
		tv_get_vacation = (TextView) findViewById(R.id.tv_get_vacation);
		tv_get_vacation.setOnClickListener(this);
		
		lly_submit = (LinearLayout) findViewById(R.id.lly_submit);
		lly_submit.setOnClickListener(this);
		
		time = new TimeCount(60000, 1000);
		
		lly_back = (LinearLayout) findViewById(R.id.ll_change_phonenum_back_two);
		lly_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.ll_change_phonenum_back_two:
			finish();
			break;
			
		case R.id.tv_get_vacation:
			input_phone = edt_input_phone.getText().toString().trim();
			System.out.println("123--> " + input_phone +", " + mobile_phone );
			if(input_phone.equals("")){
				PublicMethods.showToast(ChangePhoneNumTwo.this, "请输入您要绑定的手机号!");
				return;
			}else if (input_phone.length() != 11) {
				PublicMethods.showToast(ChangePhoneNumTwo.this, "您输入的手机号格式不正确,请重新输入!");
			} else if(input_phone.equals(mobile_phone)) {
				PublicMethods.showToast(ChangePhoneNumTwo.this, "该手机号已是当前绑定手机号!");
			} else {
				// The outcome arrives later through the handler as message 1, 2 or 4.
				ThreadCheck();
			}
			

			break;
			
		case R.id.lly_submit:
			
			// input_phone is null until get-code is tapped; TextUtils.isEmpty treats null as
			// empty.
			if (TextUtils.isEmpty(input_phone)) {
				PublicMethods.showToast(ChangePhoneNumTwo.this, "请输入新手机号!");
				return;
			} else if (TextUtils.isEmpty(vacation)) {
				PublicMethods.showToast(ChangePhoneNumTwo.this, "请输入验证码!");
				return;
			} else if (!TextUtils.isEmpty(vacation) && !TextUtils.isEmpty(input_phone)) {
				// This local shadows the field of the same name, which stays unset.
				String input_vacation = edt_input_vacation.getText().toString().trim();
				if (input_vacation.equals(vacation)) {
					ThreadBundle();
				} else {
					PublicMethods.showToast(ChangePhoneNumTwo.this, "验证码错误,请重新输入!");
				}
			}
			break;
		}
		
	}
	
	private Runnable mRunnableBundle = new Runnable() {
		public void run()
		{
			// The user ID and the captured new number are appended as query parameters.
			json_bundle = PublicMethods.connServerForResult(PublicUrlPath.BUNDLE_PHONE + user_id + "&mobile=" + input_phone);
			System.out.println("绑定手机号返回信息" + json_bundle);
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		};
	};
	
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			json_vacation = PublicMethods.connServerForResult(PublicUrlPath.BGET_VERCATION + input_phone + "&msg_type=yanzheng");
			// Overwrites the empty string set for a taken number once a code reply arrives.
			vacation = PublicMethods.parseJson_verify(json_vacation);
			System.out.println("跟换手机号1验证码");
			handler.sendEmptyMessage(100);
		}
	}; 
	
	private Runnable mRunnableCheck = new Runnable() {

		@Override
		public void run() {

			json_check = PublicMethods.connServerForResult(PublicUrlPath.CHECK_PHONE_EXIT + input_phone);
			
			// A null reply posts no message, so the screen shows no result.
			if (json_check != null) {
				try {
					JSONObject jsonobj = new JSONObject(json_check);
					String status = jsonobj.getString("status");
					if (status.equals("0")) {            //手机号存在情况
						System.out.println("新手机号状态--电话号码存在");
						JSONObject jsonresult = jsonobj.getJSONObject("result");
						phone_userId = jsonresult.getString("user_id");
						// Clearing the code keeps submit blocked for a number that is already
						// registered.
						vacation = "";     //手机号存在就不需要获取验证码了
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else if (status.equals("1")) {     //手机号未被注册情况
						System.out.println("新手机号状态--电话号码可用");
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing key or bad JSON is reported as a failed code request through
					// message 4.
					handler.sendEmptyMessage(4);
				}
			}
		}
	}; 

	private void ThreadVacation() {   
        // The field is cleared right after start, so every call starts a new thread; the two
        // methods below behave the same way.
        if (mThread == null) {
                mThread = new Thread(mRunnable);
                mThread.start();
                mThread = null;
        }
	}
	
	private void ThreadBundle() {   
        if (mThreadBundle == null) {
                mThreadBundle = new Thread(mRunnableBundle);
                mThreadBundle.start();
                mThreadBundle = null;
        }
	}
	
	private void ThreadCheck() {   
        if (mThreadCheck == null) {
                mThreadCheck = new Thread(mRunnableCheck);
                mThreadCheck.start();
                mThreadCheck = null;
        }
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 100:
                PublicMethods.showToast(ChangePhoneNumTwo.this, "验证码已发送手机,请注意查收");
                break;
			case 4:
				PublicMethods.showToast(ChangePhoneNumTwo.this, "验证码获取失败,请重试!");
				break;
			case 1:
				// phone_userId is written before message 1 is sent, so it is set when this runs.
				if (!user_id.equals(phone_userId)) {            //绑定手机号不是当前登录用户ID
					PublicMethods.showToast(ChangePhoneNumTwo.this, "该手机已绑定锦程账号!");
				} else {    
					PublicMethods.showToast(ChangePhoneNumTwo.this, "您已绑定此手机号!");
				}
				break;
			case 2:
				// Locking the number field here keeps the code request and the later bind on the
				// same number.
				time.start();
                ThreadVacation();
                edt_input_phone.setFocusable(false);       
				edt_input_phone.setFocusableInTouchMode(false);
				edt_input_vacation.setFocusable(true);       
				edt_input_vacation.setFocusableInTouchMode(true);
				edt_input_vacation.requestFocus();
				break;
			case 3:
			    // A null bind reply shows nothing and leaves the screen open.
			    if (json_bundle != null) {
			    	try {
						JSONObject jsonobj = new JSONObject(json_bundle);
						String status = jsonobj.getString("status");
						// getString throws if status or message is absent, which leads to the
						// failure toast in the catch block.
						String message = jsonobj.getString("message");
						if (status.equals("0")) {
							PublicMethods.showToast(ChangePhoneNumTwo.this, "更换成功!");
							editor.putString("mobile_phone", input_phone);
							// commit writes synchronously, so the new number is stored before
							// AccountSafe opens.
							editor.commit();
							PublicMethods.openActivity(ChangePhoneNumTwo.this, AccountSafe.class);
							finish();
						} else {
							PublicMethods.showToast(ChangePhoneNumTwo.this, "更换失败,请重试!");
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						PublicMethods.showToast(ChangePhoneNumTwo.this, "更换失败,请重试!");
					}
				   
			    }
				break;
			}
		}
	};
	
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
			// Shows whole seconds left, e.g. 30200 ms gives 30; the text is only clickable again
			// in onFinish.
			tv_get_vacation.setText(millisUntilFinished/1000 + "秒");
		}
	}
	
}
