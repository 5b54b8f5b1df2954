/*
 * Unbinds the stored account after a one-time code check. A tap on the code label starts a
 * 60-second countdown and a worker thread that requests a code for the saved mobile number;
 * handler case 1 parses the reply into json_Vercation. Submit compares the typed code with that
 * value and, on a match, starts a second worker that calls the removal endpoint with user_id.
 * Handler case 2 reads the status, clears wx_unionid on success and closes the screen. Both
 * workers report only through handler messages, so view and preference updates run on the main
 * thread.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

public class UnBundle extends Activity implements OnClickListener {
	private LinearLayout ll_remove_back;
	private EditText edt_inputvacation;

	private String CurrentPhone = null;
	private String verify_Returned_Jeson = null;
	/**
	 * Stays null until a code reply arrives, so any non-empty input typed before then fails the
	 * comparison and shows the error toast.
	 */
	private String json_Vercation = null;
	private String user_id = null;
	private TextView new_phone;
	private ImageView iv_submit;
	private Thread mThread;
	private String input_Vacation = null;// 输入的验证码
	private TextView tv_getvacation;

	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oc_relieve_phonenum);
		init();

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so onTick and onFinish no longer touch this activity's views after
		// it is destroyed; init creates the timer in onCreate.
		time.cancel();
		super.onDestroy();
	}

	private void init() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
		CurrentPhone = preferences.getString("mobile_phone", "");
		user_id = preferences.getString("user_id", "");
		System.out.println("接触绑定user_id" + user_id);
		// 60000 ms in total with 1000 ms ticks, so the label updates about once per second for one
		// minute.
		time = new TimeCount(60000, 1000);

		new_phone = (TextView) findViewById(R.id.new_phone);
		new_phone.setText(CurrentPhone);
		tv_getvacation = (TextView) findViewById(R.id.tv_getvacation);
		tv_getvacation.setOnClickListener(this);
		// The label starts unfocusable and becomes focusable only when a code reply arrives in
		// handler case 1.
		tv_getvacation.setFocusable(false);
		tv_getvacation.setFocusableInTouchMode(false);
		edt_inputvacation = (EditText) findViewById(R.id.edt_inputvacation);
		iv_submit = (ImageView) findViewById(R.id.iv_submit);
		iv_submit.setOnClickListener(this);
		ll_remove_back = (LinearLayout) findViewById(R.id.ll_remove_back);
		ll_remove_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getvacation:
			// The countdown starts before the request; onTick then keeps the label unclickable
			// until onFinish restores it after 60 s.
			time.start();
			new Thread(r_get_verication).start();
			break;
		case R.id.iv_submit:
			input_Vacation = edt_inputvacation.getText().toString().trim();
			if (input_Vacation.equals("")) {
				PublicMethods.showToast(UnBundle.this, "请输验证码!");
			} else if (!input_Vacation.equals(json_Vercation)) {
				PublicMethods.showToast(UnBundle.this, "验证码输入错误,请重新输入!");

			} else if (input_Vacation.equals(json_Vercation)) {
				// mThread is cleared again in handler case 2, so a second removal request starts
				// only after the first one has reported back.
				if (mThread == null) {
					mThread = new Thread(mRunnable);
					mThread.start();
				}

			}

			break;
		case R.id.ll_remove_back:
			finish();
			break;
		default:
			break;
		}
	}

	private Runnable r_get_verication = new Runnable() {

		@Override
		public void run() {
			verify_Returned_Jeson = PublicMethods
					.connServerForResult(PublicUrlPath.BGET_VERCATION
							+ CurrentPhone + "&msg_type=yanzheng");
			System.out.println(verify_Returned_Jeson);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};
	private String json_result = null;

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			json_result = PublicMethods
					.connServerForResult(PublicUrlPath.WX_REMOVE + user_id);
			System.out.println("手机号接触绑定返回信息" + json_result);

			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);

		}
	};
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null reply leaves json_Vercation unchanged and shows no toast, while the
				// countdown keeps running.
				if (verify_Returned_Jeson != null) {
					tv_getvacation.setFocusable(true);
					tv_getvacation.setFocusableInTouchMode(true);
					tv_getvacation.requestFocus();
					json_Vercation = PublicMethods
							.parseJson_verify(verify_Returned_Jeson);
					PublicMethods.showToast(UnBundle.this, "验证码已发送手机,请注意查收");
				}

				break;
			case 2:
				mThread = null;
				// A status of "0" counts as success, and clearing wx_unionid makes ThirdWX show
				// unbound on its next onResume; the screen closes on failure too.
				if (PublicMethods.parseJson_Status(json_result).equals("0")) {
					PublicMethods.showToast(UnBundle.this, "解除绑定成功!");
					editor.putString("wx_unionid", "");
					editor.commit();
				} else {
					PublicMethods.showToast(UnBundle.this, "解除绑定失败!");
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	private TimeCount time;

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Makes the label clickable again so the user can request a new code.
			tv_getvacation.setText("重新获取");
			tv_getvacation.setClickable(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			tv_getvacation.setClickable(false);
			// Seconds left by integer division, e.g. 45500 ms remaining shows 45.
			tv_getvacation.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
