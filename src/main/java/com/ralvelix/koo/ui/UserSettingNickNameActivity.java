/*
 * Lets the user edit a nickname and save it locally and on the server. On save, the text is
 * trimmed, stripped of spaces and checked by checkUserName; a valid name is written to the
 * "first_pref" preferences under "user_alias", the user id is read from the same preferences, and
 * r_nickname runs on a new thread to send both in a query string. The thread stores the reply in
 * json_nickName and posts message 1, and handler parses its status on the main thread, opening
 * UserSettingActivity when the status is "0". The network check comes first, so an offline tap
 * stores and sends nothing.
 */
package com.ralvelix.koo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.util.PublicUrlPath;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class UserSettingNickNameActivity extends Activity implements View.OnClickListener {

	private EditText et_NickName;
	private ImageButton ib_NickName_Back;
	private TextView tv_save;
	private String user_id = null;
	private String nickName = null;
	private String json_nickName = null;
	private String json_status = null;
	private LinearLayout lly_nickname_back;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_user_setting_nickname);
		initView();
	}

	private void initView() {
		et_NickName = (EditText) findViewById(R.id.let_user_setting_nickname);
		tv_save = (TextView) findViewById(R.id.tv_user_setting_nickname_save);
		tv_save.setOnClickListener(this);
		lly_nickname_back = (LinearLayout) findViewById(R.id.ll_nickname_back);
		lly_nickname_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_setting_nickname_save:
			if (PublicMethods.isNetworkAvailable(UserSettingNickNameActivity.this)) {
				nickName = et_NickName.getText().toString().trim();
				
				// Removes inner spaces too, so "a b" becomes "ab" before validation; inner tabs or
				// other whitespace stay and then fail the regex.
				if(nickName.contains(" ")){
					nickName = nickName.replaceAll(" ", "");
				}
				boolean biao=checkUserName(nickName);
				System.out.println("biao--->"+biao);
				if(!biao){
					PublicMethods.showToast(UserSettingNickNameActivity.this, "昵称由16位中英文、数字、下划线等字符组成!");
					// Leaves the switch, so nothing is stored or sent for an invalid name.
					break;
				}

				// The alias is stored before the server answers, so it stays changed locally even
				// when the server save later fails.
				SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("user_alias", nickName);
				editor.commit();// 提交
				// Must run before the thread starts, because r_nickname reads user_id when
				// building the URL.
				get_Id();
				new Thread(r_nickname).start();
			} else {
				PublicMethods.showToast(UserSettingNickNameActivity.this, "请检查网络");
			}
			break;
		case R.id.ll_nickname_back:
			finish();
			break;
		}
	}

	/**
	 * Runs off the main thread; it assigns json_nickName before sending message 1, so the handler
	 * reads the reply this run produced.
	 */
	private Runnable r_nickname = new Runnable() {
		@Override
		public void run() {
			// 在这里添加一个子线程，加载服务器的数据
			// 发送一个消息给Handler
			json_nickName = PublicMethods
					.connServerForResult(PublicUrlPath.NICHNEG + user_id
							+ "&user_alias=" + nickName);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Created on the main thread, so handleMessage runs there and can show toasts and start
	 * activities.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: 
				json_status = PublicMethods.parseJson_Status(json_nickName);
				if (json_status.equals("0")) {
					PublicMethods.showToast(UserSettingNickNameActivity.this, "保存成功");
					Intent intent = new Intent();
					intent.setClass(UserSettingNickNameActivity.this, UserSettingActivity.class);
					startActivity(intent);
					finish();
				} else {
					PublicMethods.showToast(UserSettingNickNameActivity.this, "保存失败");
				}
				break;
			}
		}
	};

	public void get_Id() {
		// Yields "" when no user_id is stored, and that empty id then goes into the URL.
		user_id = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE).getString("user_id", "");
	}

	/**
	 * 校验汉字or英文or数字
	 */
	public static boolean checkUserName (String userName){
		// Accepts one or more ASCII letters, digits or characters from U+4E00 to U+9FA5; matches()
		// requires the whole string to fit, so "小明abc1" passes while "a_b" and "" fail.
		String regex="([a-z]|[A-Z]|[0-9]|[\\u4e00-\\u9fa5])+";
		Pattern p=Pattern.compile(regex); 
		Matcher m=p.matcher(userName); 
		return m.matches();
	}

}
