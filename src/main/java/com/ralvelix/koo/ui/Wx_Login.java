/*
 * Binds a phone number to a WeChat login whose text arrives in the intent: the user asks for an
 * SMS code, types it, and the phone plus that text are posted to the server. Network work runs in
 * background Runnables, and each one reports back to the single Handler with a message code: 1
 * requests the code, 2 keeps the code, 10 handles the login reply and 11 closes the screen. Login
 * results are written to the "first_pref" preferences. When one of three static login-source flags
 * is set, car details saved in "no_login" are copied into "first_pref" and registered with the
 * server before the screen closes.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 微信登录界面
 */
@SuppressLint("HandlerLeak")
public class Wx_Login extends Activity implements OnClickListener {
	
	private LinearLayout lly_back;
	private EditText edt_phone, edt_vercation;
	private TextView btn_getvercation;
	private ImageView btn_post;
	/**
	 * These fields are shared between the UI thread and the worker threads. phone is set on the UI
	 * thread before a thread is started that reads it. vercation holds the code returned by the
	 * server and stays null until that reply has been parsed.
	 */
	private String phone = null, getvercation = null,  verify_Returned_Jeson = null,
			phone_Returned_Jeson = null, phone_Verify = null, vercation = null,  json_bundle = null,
			status = null, unionid = null;
	/**
	 * Slots 0 to 8 receive the login reply's fields in the order they are read in case 10 of the
	 * handler.
	 */
	private String[] value = new String[10];
	private String result = null;
	private String wx_img = null;
	private TimeCount time;
	/**
	 * The three files are named by the constants below: SHAREDPREFERENCES_NAME holds the logged-in
	 * user's data, SHAR_NAME supplies the car details to copy, and SHAR_REPLACE is cleared after a
	 * login.
	 */
	private SharedPreferences preferences, preferences_NoLogin, preferences_Replace;
	private Editor editor;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private static final String SHAR_NAME = "no_login";
	private static final String SHAR_REPLACE = "replace";
	private String user_id = null;

	public static String huodong_url = null;
	/**
	 * The intent extra "wx_new", forwarded unchanged to the server as the wxjson parameter.
	 */
	String wxContent;

	@Override
	protected void onDestroy() {
		// Cancelling here stops onTick and onFinish from touching the button after the activity is
		// gone.
		time.cancel();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oc_binding_phonenum);
		// The timer runs 60000 ms in total with a 1000 ms tick, so the button shows a countdown of
		// about 60 steps.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		initview();
	}

	private void initview() {
		wxContent = getIntent().getStringExtra("wx_new");
		System.out.println("wxContent--> " + wxContent);
		lly_back = (LinearLayout) findViewById(R.id.ll_wx_login_back);
		lly_back.setOnClickListener(this);

		edt_phone = (EditText) findViewById(R.id.wx_login_phone);
		edt_vercation = (EditText) findViewById(R.id.wx_login_vercation);

		btn_getvercation = (TextView) findViewById(R.id.wx_login_getvercation);
		btn_getvercation.setOnClickListener(this);

		btn_post = (ImageView) findViewById(R.id.wx_login_post);
		btn_post.setOnClickListener(this);

		// 创建user_name的存储的Preferences
		preferences = this.getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
		// This single editor is used both from the handler on the UI thread and from the r_byadd
		// worker thread.
		editor = preferences.edit();

		 user_id = preferences.getString("user_id", "");

		System.out.println("unionid---->" + unionid);
	}

	// 绑定信息
	private Runnable r_bundle = new Runnable() {

		@Override
		public void run() {
			json_bundle = PublicMethods.connServerForResult(PublicUrlPath.WXNEW
					+ phone + "&wxjson=" + wxContent);
			System.out.println("绑定信息--" + json_bundle);
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
		}
	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
	 * the main thread. So handleMessage can update views and show toasts.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// Message 1 arrives only after r_check_phone has finished, so the code request
				// follows the phone check.
				register_checked();
				break;

			case 2:
				parseJson_verify();
				break;
			case 3:
				status = PublicMethods.parseJson_Status(json_bundle);
				if (status.equals("0")) {
					editor.putString("mobile_phone", phone);
					editor.commit();
					PublicMethods.showToast(Wx_Login.this, "绑定成功");
					PublicMethods.openActivity(Wx_Login.this,
							MainActivity.class);
				} else {
					PublicMethods.showToast(Wx_Login.this, "绑定失败");
				}
				break;
			case 10:
				try {
					// When the POST failed or returned a status other than 200, json_result still
					// holds null or an earlier reply. Parsing null throws, and the outer catch
					// shows the error toast.
					JSONObject j = new JSONObject(json_result);
					String status = j.getString("status");

					if (status.equals("0")) {

						// The text returned by PublicMethods.parseJson_verify is itself parsed as
						// a JSON object holding the user fields.
						result = PublicMethods.parseJson_verify(json_result);
						
						try {
							JSONObject json = new JSONObject(result);
							// A missing key throws at that key. Slots after it keep their earlier
							// values, and the code continues after the catch.
							value[0] = json.getString("user_id");
							value[1] = json.getString("user_name");
							value[2] = json.getString("mobile_phone");
							value[3] = json.getString("touxiang");
							value[4] = json.getString("nicheng");
							value[5] = json.getString("rank_name");
							value[6] = json.getString("sex");
							value[7] = json.getString("wx_unionid");
							value[8] = json.getString("birthday");

						} catch (JSONException e) {
							e.printStackTrace();

						}
						// This must be set before r_byadd starts, because that thread puts
						// by_user_id into its request URL.
						by_user_id = value[0];

						editor.putString("user_id", value[0]);
						editor.putString("user_name", value[1]);
						editor.putString("mobile_phone", value[2]);
						editor.putString("wx_user_img_thumb", value[3]);
						editor.putString("user_alias", value[4]);
						editor.putString("rank_name", value[5]);
						editor.putString("sex", value[6]);
						editor.putString("unionid", open_id);
						editor.putString("wx_unionid", value[7]);
						editor.putString("birthday", value[8]);

						editor.commit();
						
						//判断是否是网页过来-1
						if (WebView_shangmen.shangmen_login) {
							// The flag is reset so that the next login through this screen does
							// not repeat the car upload.
							WebView_shangmen.shangmen_login = false;
							CategoryFragment.isbaoyang = true;
							//---------------
							preferences_NoLogin = Wx_Login.this.getSharedPreferences(Wx_Login.SHAR_NAME,
									MODE_PRIVATE);
							// The four car fields must be read into the shared fields before
							// r_byadd starts, because that thread builds its URL from them.
							by_pailiang_id = preferences_NoLogin.getString("pailiang_id", "");
							by_nianfen = preferences_NoLogin.getString("nn", "");
							car_num = preferences_NoLogin.getString("car_num", "");
							moren_state = preferences_NoLogin.getString("moren_state", "");
							
							editor.putString("pailiang_id", by_pailiang_id);
							editor.putString("nn", by_nianfen);
							editor.putString("car_num", car_num);
							editor.putString("moren_state", moren_state);
							editor.commit();
							
							//---------------------增加车辆信息------------------------------------
							new Thread(r_byadd).start();
							
							preferences_Replace = Wx_Login.this
									.getSharedPreferences(SHAR_REPLACE, 0);
							// The whole SHAR_REPLACE file is emptied, not just single keys.
							preferences_Replace.edit().clear().commit();

							break;
						}
						//---------
						if (WebViewActivity.isChooseLogin) {
							WebViewActivity.isChooseLogin = false;
							CategoryFragment.isbaoyang = true;
							//---------------
							preferences_NoLogin = Wx_Login.this.getSharedPreferences(Wx_Login.SHAR_NAME,
									MODE_PRIVATE);
							
							by_pailiang_id = preferences_NoLogin.getString("pailiang_id", "");
							by_nianfen = preferences_NoLogin.getString("nn", "");
							car_num = preferences_NoLogin.getString("car_num", "");
							moren_state = preferences_NoLogin.getString("moren_state", "");
							
							editor.putString("pailiang_id", by_pailiang_id);
							editor.putString("nn", by_nianfen);
							editor.putString("car_num", car_num);
							editor.putString("moren_state", moren_state);
							editor.commit();
							
							//---------------------增加车辆信息----------------------------------------
							new Thread(r_byadd).start();
							
							preferences_Replace = Wx_Login.this
									.getSharedPreferences(SHAR_REPLACE, 0);
							preferences_Replace.edit().clear().commit();

							break;
						}
						
						
						//--------
						
						
						if (WebViewtechnicianActivity.isChooseLogin) {
							WebViewtechnicianActivity.isChooseLogin = false;
							CategoryFragment.isbaoyang = true;
							

							//---------------
							preferences_NoLogin = Wx_Login.this.getSharedPreferences(Wx_Login.SHAR_NAME,
									MODE_PRIVATE);
							
							by_pailiang_id = preferences_NoLogin.getString("pailiang_id", "");
							by_nianfen = preferences_NoLogin.getString("nn", "");
							car_num = preferences_NoLogin.getString("car_num", "");
							moren_state = preferences_NoLogin.getString("moren_state", "");
							
							editor.putString("pailiang_id", by_pailiang_id);
							editor.putString("nn", by_nianfen);
							editor.putString("car_num", car_num);
							editor.putString("moren_state", moren_state);
							editor.commit();
							
							//---------------------增加车辆信息----------------------------------------
							new Thread(r_byadd).start();

							
							
							preferences_Replace = Wx_Login.this
									.getSharedPreferences(SHAR_REPLACE, 0);
							preferences_Replace.edit().clear().commit();

							break;
						}
						// With no flag set, an empty mobile_phone reopens this same screen and any
						// other value opens MainActivity. The current screen is finished in both
						// cases.
						if (value[2].equals("")) {
							finish();
							PublicMethods.openActivity(Wx_Login.this,
									Wx_Login.class);
						} else {
							finish();
							PublicMethods.openActivity(Wx_Login.this,
									MainActivity.class);
						}
					} else {
						// Reached when the reply's status is anything other than "0".
						PublicMethods.showToast(getApplicationContext(),
								"数据返回有误!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					PublicMethods.showToast(getApplicationContext(),
							"数据返回有误!");
				}
				
				break;
				
			case 11:
				// Sent by r_byadd on both success and failure, so a flagged login closes the
				// screen either way.
				finish();
				break;

			default:
				break;
			}
		
		};
	};

	
	
	
	
	// 微信登录 发送post数据
	
	String json_result;
	/**
	 * Runs on a worker thread. It stores the response body in json_result, and the handler reads
	 * it when message 10 arrives.
	 */
	private Runnable r_post = new Runnable() {

		@Override
		public void run() {
			HttpPost httppost = new HttpPost(PublicUrlPath.WXNEWw);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("mobile", phone));
			params.add(new BasicNameValuePair("wxjson", wxContent));
			
			HttpResponse response;
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				// The body is form-encoded in UTF-8 with two fields, mobile and wxjson.
				httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				response = client.execute(httppost);

				// On any status other than 200, json_result is left untouched.
				if (response.getStatusLine().getStatusCode() == 200) {

					HttpEntity entity = response.getEntity();
					json_result = EntityUtils.toString(entity);
					System.out.println("新接口返回信息---->" + json_result);

				}

			} catch (Exception e) {

				e.printStackTrace();

			} finally {
				// The connection manager is shut down whether or not execute threw.
				client.getConnectionManager().shutdown();
			}

			// Message 10 is sent on every path, including failure, so the handler is the single
			// place that reports the outcome.
			Message msg = new Message();
			msg.what = 10;
			handler.sendMessage(msg);

		}
	};

		//------------------------------------------------------------------
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_wx_login_back:
			// editor.clear() removes every key in "first_pref", including stored user data, before
			// the screen closes.
			CategoryFragment.isbaoyang = true;
			editor.clear().commit();
			finish();
			break;

		case R.id.wx_login_getvercation:
			phone_checked();
			break;

		case R.id.wx_login_post:
			
			wx_img = preferences.getString("wx_img", "");

			getvercation = edt_vercation.getText().toString().trim();
			phone = edt_phone.getText().toString().trim();
			// Only the length is checked here, so any number of 11 or more characters is accepted.
			// Spaces are not rejected on this path.
			if (phone.length() < 11) {
				PublicMethods.showToast(Wx_Login.this, "手机号错误,请重新输入");
			} else if (!getvercation.equals(vercation)) {
				PublicMethods.showToast(Wx_Login.this, "验证码输入错误");
			} else {
				if (!PublicMethods.isNetworkAvailable(Wx_Login.this)) {
					PublicMethods.showToast(Wx_Login.this, "请检查网络");
				} else {
					new Thread(r_post).start();
				}
				
			}

			break;

		default:
			break;
		}
	}

	// 检查手机号是否注册
	private void phone_checked() {
		phone = edt_phone.getText().toString().trim();
		// The checks run in order: empty input first, then fewer than 11 characters or an inner
		// space. trim only strips the ends, so contains(" ") catches input such as "138 00000000".
		if (phone.equals("")) {
			PublicMethods.showToast(Wx_Login.this, "请输入手机号");
			return;
		} else if (phone.length() < 11 || phone.contains(" ")) {
			PublicMethods.showToast(getApplicationContext(), "手机号错误");
			return;
		} else {
			if (!PublicMethods.isNetworkAvailable(Wx_Login.this)) {
				PublicMethods.showToast(Wx_Login.this, "请检查网络");
			} else {
				new Thread(r_check_phone).start();
				// The countdown starts as soon as the check request is sent, not when it succeeds.
				time.start();
			}
		}
	}

	private Runnable r_check_phone = new Runnable() {

		@Override
		public void run() {

			// The reply is only printed. Message 1 then moves on to request a code.
			phone_Returned_Jeson = PublicMethods
					.connServerForResult(PublicUrlPath.CHECK_WX_PHONE + phone);
			System.out.println("检查是否绑定" + phone_Returned_Jeson);

			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	// 检测之后调用,绑定
	private void register_checked() {
		new Thread(r_get_vercation).start();
	}

	// 获取验证码
	private Runnable r_get_vercation = new Runnable() {

		@Override
		public void run() {

			// The request URL is the phone number followed by a fixed msg_type=yanzheng parameter.
			verify_Returned_Jeson = PublicMethods
					.connServerForResult(PublicUrlPath.BGET_VERCATION + phone
							+ "&msg_type=yanzheng");

			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	// 解析验证码
	private void parseJson_verify() {
		// Focus is moved to the code field once the code request has returned.
		edt_vercation.setFocusable(true);
		edt_vercation.setFocusableInTouchMode(true);
		edt_vercation.requestFocus();
		// The parsed code is kept in vercation for the local comparison made on submit.
		vercation = PublicMethods.parseJson_verify(verify_Returned_Jeson);
		PublicMethods.showToast(Wx_Login.this, "验证码已发送手机,请注意查收");
	}

	// 验证码倒计时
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
			// Integer division floors the value: 59999 ms shows "59秒" and 999 ms shows "0秒".
			btn_getvercation.setClickable(false);
			btn_getvercation.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * by_user_id keeps "a" until case 10 of the handler replaces it with the user_id from the
	 * reply.
	 */
	private String by_user_id = "a", by_pailiang_id = null, by_nianfen = null,
			json_openid = null, code = null, open_id = null,
			access_token = null, json_information = null;

	/**
	 * These are static, so car_num and moren_state are shared by every instance of this class.
	 */
	static public String share_type = null, huodong_desc = null, all_miao = null,
			car_num = null, moren_state = null;
	private Runnable r_byadd = new Runnable() {

		// Sends a GET built from by_user_id, by_pailiang_id, by_nianfen, car_num and moren_state.
		// It stores the returned record ids and car details in "first_pref", then asks the handler
		// to close the screen.
		@Override
		public void run() {
			// 保养、上门保养、技师保养增加车
			
			String json_add = PublicMethods.connServerForResult(PublicUrlPath.ADD_MYCAR
					+ by_user_id
					+ "&cate_id="
					+ by_pailiang_id
					+ "&nn="
					+ by_nianfen + "&car_no=" + car_num + "&default_car="
					+ moren_state);
			System.out.println("json_add---->" + json_add);
			try {
				JSONObject json_addcar = new JSONObject(json_add);
				String status = json_addcar.getString("status");
				String result = json_addcar.getString("result");
				System.out.println("333333333" + status);
				// Only status "1" stores anything. Any other status goes straight to message 11.
				if (status.equals("1")) {
					String ucc_rec_id = json_addcar.getString("uc_rec_id");
					editor.putString("rec_id", ucc_rec_id);
					System.out.println("uc_rec_idfffffffffffff-->" + ucc_rec_id);
					editor.commit();
					// For "false", the "result" string is parsed again as an object. The first
					// entry of its "result" array overwrites the rec_id stored just above and adds
					// the car fields.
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

						// The two values are joined with no separator: "A" and "B" give "AB".
						editor.putString("car_infor", pinpai + chekuan);
						editor.commit();
					}
				}
				Message msg = new Message();
				msg.what = 11;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Exceptions still send message 11, so the screen closes even if the reply cannot
				// be parsed.
				handler.sendEmptyMessage(11);
			}

		}
	};
	
	
}
