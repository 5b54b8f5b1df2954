/*
 * Supplies a two-page fragment pager: position 0 creates an OrderOneMasterFragment and position 1
 * an OrderTwoMasterFragment, and any other position yields null, which the fixed count of 2 keeps
 * the pager from requesting.
 */
package com.ralvelix.koo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvelix.koo.fragment.OrderOneMasterFragment;
import com.ralvelix.koo.fragment.OrderTwoMasterFragment;

public class MasterFragmentAdatper extends FragmentPagerAdapter {

	public static final int TAB_COUNT = 2;

	public MasterFragmentAdatper(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int id) {
		Fragment fragment = null;
		switch (id) {
		case 0:
			fragment = new OrderOneMasterFragment();
			break;
		case 1:
			fragment = new OrderTwoMasterFragment();
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

}
