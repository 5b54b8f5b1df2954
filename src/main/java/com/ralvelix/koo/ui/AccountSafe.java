/*
 * Shows the phone number kept in the shared "first_pref" preferences and opens one screen per row:
 * change phone number, WeChat binding and change password.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;
import com.ralvelix.koo.util.PublicMethods;

/**
 * Account security: shows the bound phone number and leads to changing it, to the WeChat binding
 * and to changing the password.
 */
public class AccountSafe extends Activity implements View.OnClickListener {

	/**
	 * The same preferences file from which other screens read, such as the user_id in
	 * CaptureActivity.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private TextView current_phone;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oc_account_security);
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		current_phone = (TextView) findViewById(R.id.current_phone);
		((LinearLayout) findViewById(R.id.ll_relieve_phonenum_back)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rel_account)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rel_three)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rel_password)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume rather than onCreate, so a number stored while another screen was open
		// shows on return; a missing key shows empty text.
		current_phone.setText(preferences.getString("mobile_phone", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_relieve_phonenum_back:
			finish();
			break;
		case R.id.rel_account:
			PublicMethods.openActivity(this, ChangePhoneNumOne.class);
			break;
		case R.id.rel_three:
			PublicMethods.openActivity(this, ThirdWX.class);
			break;
		case R.id.rel_password:
			PublicMethods.openActivity(this, UserSettingPasswordActivity.class);
			break;
		// Taps on any other view are ignored.
		default:
			break;
		}
	}
}
