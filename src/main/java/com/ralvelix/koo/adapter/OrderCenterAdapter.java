package com.ralvelix.koo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pager of the order centre's three order lists (maintenance, car wash, goods), one page a
 * fragment in the order given. TabMyCenterFragment makes it with its child fragment manager.
 */
public class OrderCenterAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public OrderCenterAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
