/*
 * Shows whether an account is bound, judged by the stored wx_unionid preference, and opens either
 * the bind or the unbind flow. onResume re-reads the preference each time the screen returns, so a
 * change made by WXEntryActivity or UnBundle shows up in the label. onClick uses the same value to
 * choose which screen to open.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;
import com.ralvelix.koo.wxapi.WXEntryActivity;

public class ThirdWX extends Activity implements OnClickListener {
	private LinearLayout lly_back;
	private RelativeLayout rel_bundle;
	/**
	 * Public and static so the value outlives this screen; it is set to true only just before the
	 * bind screen opens.
	 */
	public static boolean THIRDLOGIN = false;
	private TextView tv_bundle;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private SharedPreferences preferences;
	private String wx_unionid = null;
	private String user_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oc_third_account_binding);
		init();
	}

	private void init() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				Context.MODE_PRIVATE);
		tv_bundle = (TextView) findViewById(R.id.tv_bundle_or_not);

		rel_bundle = (RelativeLayout) findViewById(R.id.rel_bundle);
		rel_bundle.setOnClickListener(this);
		lly_back = (LinearLayout) findViewById(R.id.ll_third_back);
		lly_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		user_id = preferences.getString("user_id", "");
		wx_unionid = preferences.getString("wx_unionid", "");

		// An empty value or the literal string "null" both mean unbound; anything else counts as
		// bound and is shown in grey.
		if (wx_unionid.equals("") || wx_unionid.equals("null")) {
			tv_bundle.setText("未绑定");
			tv_bundle.setTextColor(Color.parseColor("#30acf2"));
		} else {
			tv_bundle.setText("已绑定");
			tv_bundle.setTextColor(Color.parseColor("#cbcbcb"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_third_back:
			finish();
			break;
		case R.id.rel_bundle:

			// Relies on wx_unionid loaded in onResume, which runs before any click can arrive.
			if (wx_unionid.equals("") || wx_unionid.equals("null")) {
				THIRDLOGIN = true;
				PublicMethods.openActivity(ThirdWX.this, WXEntryActivity.class);

			} else {
				PublicMethods.openActivity(ThirdWX.this, UnBundle.class);

			}
			break;

		default:
			break;
		}
	}

}
