/*
 * Hosts a two-page ViewPager fed by FragmentAdapter, with two radio buttons acting as tabs and a
 * back area. Tapping a tab moves the pager to page TAB_CATAGORY or TAB_HOME, and the page-change
 * listener then restyles both buttons, so their look follows the pager whether the page changed by
 * tap or by swipe. The back area sets the static CategoryFragment.isbaoyang flag before closing
 * the screen.
 */
package com.ralvelix.koo.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ralvelix.koo.R;
import com.ralvelix.koo.adapter.FragmentAdapter;
import com.ralvelix.koo.fragment.CategoryFragment;

public class UserLoginActivity extends FragmentActivity implements
		View.OnClickListener {
	private RadioButton main_tab_catagory, main_tab_home;
	private ViewPager viewPager;
	private LinearLayout lly_back;
	/**
	 * Used both as pager positions in onClick and as switch cases in onPageSelected, so the same
	 * index drives a tap and the restyling that follows it.
	 */
	public static final int TAB_CATAGORY = 0;
	public static final int TAB_HOME = 1;
	public static String head = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_login);
		initView();
		addListener();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		main_tab_catagory = (RadioButton) findViewById(R.id.main_tab_catagory);
		main_tab_home = (RadioButton) findViewById(R.id.main_tab_home);
		main_tab_home.setOnClickListener(this);
		main_tab_catagory.setOnClickListener(this);
		lly_back = (LinearLayout) findViewById(R.id.ll_mobile_back);
		lly_back.setOnClickListener(this);
		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
	}

	private void addListener() {
		// Registered after initView has set the adapter; a position other than 0 or 1 matches no
		// case and leaves both buttons as they were.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case TAB_CATAGORY:
					main_tab_home
							.setBackgroundResource(R.drawable.login_grey);
					// The selected tab gets the red drawable and the background colour as text,
					// while the other tab gets grey drawable and Color.GRAY text.
					main_tab_catagory
							.setBackgroundResource(R.drawable.login_red);
					main_tab_catagory.setTextColor(main_tab_catagory
							.getResources().getColor(R.color.background));
					main_tab_home.setTextColor(Color.GRAY);
					main_tab_home.setChecked(true);
					break;
				case TAB_HOME:
					main_tab_home.setBackgroundResource(R.drawable.login_red);
					main_tab_catagory
							.setBackgroundResource(R.drawable.login_grey);
					main_tab_home.setTextColor(main_tab_home.getResources()
							.getColor(R.color.background));
					main_tab_catagory.setTextColor(Color.GRAY);
					main_tab_catagory.setChecked(true);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_catagory:
			viewPager.setCurrentItem(TAB_CATAGORY);
			break;
		case R.id.main_tab_home:
			viewPager.setCurrentItem(TAB_HOME);
			break;
		case R.id.ll_mobile_back:
			// The flag is static, so the value set here outlives this activity after finish().
			CategoryFragment.isbaoyang = true;
			finish();
			break;
		}
	}

}
