/*
 * Shows the app name with the installed versionName and closes on back.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvelix.koo.R;

/** About the app: its name and the version installed. */
public class AboutJMDActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oc_about);
		((LinearLayout) findViewById(R.id.aboutjmd_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If the lookup of its own package fails, version stays "", and the text is the app name
		// followed by " V".
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.app_name) + " V" + version);
	}
}
