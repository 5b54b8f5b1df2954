/*
 * Serves a list of fragments to a ViewPager, one page per fragment in list order. setFragments
 * replaces the whole list and calls notifyDataSetChanged, so the pager recounts its pages from the
 * new list.
 */
package com.ralvelix.koo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 商品评论页的ViewPager适配器: 全部, 好评, 中评, 差评四页.
 */
public class CommentsGoodsAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public CommentsGoodsAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
