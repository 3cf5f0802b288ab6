/*
 * Supplies the coupon tabs' fragments to a ViewPager by position from the given list and labels
 * each tab from a parallel title array.
 */
package com.cyvotia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cyvotia.android.fragment.BaseFragment;

import java.util.ArrayList;

public class CouponPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private static final String tag = "CouponPagerAdapter";
    /**
     * These are three default titles, and setTitles replaces the whole array. getPageTitle indexes
     * it with the same position as fragments, so it needs at least as many entries as the fragment
     * list.
     */
    private String[] titles = {"未使用", "已使用", "已过期"};

    public CouponPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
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
        return titles[position];
    }
}
