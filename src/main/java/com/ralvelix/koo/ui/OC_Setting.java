/*
 * Settings screen: a push-notification switch whose position is restored from and saved to the
 * "first_pref" SharedPreferences, plus rows for feedback, inviting friends, about, and back.
 * onCreate inflates the layout and then init looks up and wires the views. The switch listener
 * starts or stops JPush and commits the choice under "swtich" and "swtich1", and init reads only
 * "swtich1" on the next launch. registerMessageReceiver registers a receiver for
 * MESSAGE_RECEIVED_ACTION, and onDestroy unregisters it when one exists.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.ralvelix.koo.R;
import com.ralvelix.koo.custom.SwitchView;
import com.ralvelix.koo.util.PublicMethods;

public class OC_Setting extends Activity implements View.OnClickListener {
	private LinearLayout ll_user_setting_back;
	private RelativeLayout rl_opinion, rel_invite_friends,rel_aboutJmd;
	private String selectState;// 最后选择的状态
	private SwitchView switchview;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private String isSelectOpenState;
	private boolean isSelectOpen;
	private String user_id=null;

	/**
	 * 推送触发
	 */
	// For push
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jiguang_push.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	private MessageReceiver mMessageReceiver;

	/**
	 * Keeps the receiver in mMessageReceiver so onDestroy can unregister the same instance; 1000
	 * is the filter priority.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销消息接收
		if(mMessageReceiver!=null){
			unregisterReceiver(mMessageReceiver);
		}
	}
	/**
	 * 推送触发
	 */
	@Override
	protected void onResume() {
		// Reports the resume to the JPush SDK; it is paired with the onPause call below.
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oc_user_setting);
		// init must run after setContentView because every findViewById in it needs the inflated
		// layout.
		init();
	}

	private void init() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		editor = preferences.edit();
		// 开启消息推送
		switchview = (SwitchView)findViewById(R.id.switch_view);
		String isSeletes = preferences.getString("swtich1", "");
		// A missing key reads as "", so a first launch shows the switch on, like a stored "开";
		// this initial placement uses duration 0 or 1 instead of the 300 used on taps.
		if (isSeletes.equals("") || isSeletes.equals("开")) {
			switchview.toggleSwitch(true, 0);
		}else {
			switchview.toggleSwitch(false, 1L);
		}


		// Each callback first animates the switch over 300, then, only while the view is shown,
		// calls JPush and commits both keys.
		switchview.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOn() {
				// Both callbacks set this to true, so it records that a toggle happened, not which
				// way.
				isSelectOpen = true;
				switchview.toggleSwitch(true, 300);//动画效果
				// If the switch is not shown, it still moves, but JPush and the stored state stay
				// unchanged.
				if (switchview.isShown()) {//开启了显示才进行动作
					JPushInterface.resumePush(getApplicationContext());
					System.out.println("开启状态");
					selectState = "开启";
					isSelectOpenState = "开";
					editor.putString("swtich", selectState);
					editor.putString("swtich1", isSelectOpenState);
					// commit writes synchronously, so the saved state is in place before the
					// callback returns.
					editor.commit();
					System.out.println("最后+selectState--> "+selectState);
				}
			}

			@Override
			public void toggleToOff() {
				isSelectOpen = true;
				switchview.toggleSwitch(false, 300);
				if (switchview.isShown()) {
					JPushInterface.stopPush(getApplicationContext());
					System.out.println("关闭状态");
					selectState = "关闭";
					isSelectOpenState = "关";
					editor.putString("swtich", selectState);
					editor.putString("swtich1", isSelectOpenState);
					editor.commit();
					System.out.println("最后-selectState--> "+selectState);
				}
			}
		});

		// onClick has no case for the switch id, so taps on it reach default and do nothing there.
		switchview.setOnClickListener(this);
		rl_opinion = (RelativeLayout) findViewById(R.id.rl_opinion);
		rl_opinion.setOnClickListener(this);
		rel_invite_friends = (RelativeLayout) findViewById(R.id.rel_invite_friends);
		rel_invite_friends.setOnClickListener(this);
		rel_aboutJmd = (RelativeLayout) findViewById(R.id.rel_aboutJmd);
		rel_aboutJmd.setOnClickListener(this);
		ll_user_setting_back = (LinearLayout) findViewById(R.id.ll_user_setting_back);
		ll_user_setting_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_user_setting_back:
			finish();
			break;
		// 用户反馈
		case R.id.rl_opinion:
			PublicMethods.openActivity(this, UserSettingOpinionActivity.class);
			break;
		case R.id.rel_invite_friends:
			// Read fresh on every tap: a missing or empty user_id sends the user to
			// UserLoginActivity instead of InviteFriends.
			user_id=preferences.getString("user_id","");
			if (user_id.equals("")){
				PublicMethods.openActivity(this, UserLoginActivity.class);
			}else {
				PublicMethods.openActivity(this, InviteFriends.class);
			}
			break;
		case R.id.rel_aboutJmd:
			PublicMethods.openActivity(this, AboutJMDActivity.class);
			break;


		default:
			break;
		}
	}
}
