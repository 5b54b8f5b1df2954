/*
 * Supplies the two pages of a pager: position 0 builds a HomeFragment and position 1 a
 * CategoryFragment, and getCount reports TAB_COUNT.
 */
package com.ralvelix.koo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvelix.koo.fragment.CategoryFragment;
import com.ralvelix.koo.fragment.HomeFragment;

public class FragmentAdapter extends FragmentPagerAdapter {

	public static final int TAB_COUNT = 2;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int id) {

		Fragment fragment = null;

		// Any other id leaves the fragment null; the pager only asks for positions below getCount.
		switch (id) {
		case 0:
			fragment = new HomeFragment();
			break;
		case 1:
			fragment = new CategoryFragment();
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}
	
}
