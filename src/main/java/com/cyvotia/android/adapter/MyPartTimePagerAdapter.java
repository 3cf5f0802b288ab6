package com.cyvotia.android.adapter;

import android.support.v4.app.Fragment;

import com.cyvotia.android.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 我的兼职/fragment pager
 */
public class MyPartTimePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private static final String TAG = "MyPartTimePagerAdapter";
    private ArrayList<BaseFragment> fragments;
    /**
     * Titles pair with fragments by index. The fragment list may hold at most three entries, or
     * getPageTitle() throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles = new String[]{"全部", "已录用", "已结算"};



    public MyPartTimePagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    // 当前页的fragment
    @Override
    public Fragment getItem(int position) {
        // Returns the fragment from the caller's list at that index.
        return fragments.get(position);
    }

    // 页数
    @Override
    public int getCount() {
        return fragments.size();
    }

    // 页标题
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
