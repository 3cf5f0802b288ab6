/*
 * Supplies a fixed list of fragments to a pager, one per page, with tab titles taken from a fixed
 * three-entry array.
 */
package com.cyvotia.android.adapter;

import android.support.v4.app.Fragment;

import com.cyvotia.android.fragment.BaseFragment;

import java.util.ArrayList;

public class CollectionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	private static final String TAG = "MyCollectionPagerAdapter";
	private ArrayList<BaseFragment> fragments;
	private String[] titles = {"商铺","商品","活动"}; 
	
	public CollectionPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles exist for positions 0 to 2 only, so more than three fragments makes this throw
		// ArrayIndexOutOfBoundsException.
		return titles[position];
	}

}
