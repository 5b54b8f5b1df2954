/*
 * Shows four intro pages in a ViewPager. A button on the last page records in preferences that the
 * guide was seen, then opens MainActivity. The pager adapter reuses the four pre-inflated views,
 * adding them to and removing them from the container as pages come and go.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvelix.koo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：四页介绍，最后一页进入主界面，并记下引导已看过
 */
public class GuideActivity extends Activity {

	// SplashActivity 读取的启动记录
	private static final String SHAREDPREFERENCES_NAME_ISSTART = "first_pref_start";

	/**
	 * Inflated once with no parent; each view sits in the pager's container only while the pager
	 * holds its page.
	 */
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		views.add(inflater.inflate(R.layout.what_new_three, null));
		views.add(inflater.inflate(R.layout.what_new_four, null));

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so object identity is
				// the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(views.get(position));
			}
		});

		// Index 3 is the fourth and last page, and only its button leaves the guide.
		views.get(3).findViewById(R.id.iv_start_weibo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goHome();
					}
				});
	}

	/**
	 * 记下引导已看过，进入主界面
	 */
	private void goHome() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME_ISSTART, MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before MainActivity starts. Finishing
		// the guide afterwards keeps back from returning to it.
		preferences.edit().putBoolean("isFirstInStart", false).commit();
		startActivity(new Intent(GuideActivity.this, MainActivity.class));
		finish();
	}
}
