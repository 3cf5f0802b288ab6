/*
 * Pages through a list of fragments supplied by the caller, returning the fragment at each index
 * as a page and the list size as the page count.
 */
package com.cyvotia.android.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

public class RoleSwitchAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private static final String TAG = "RoleSwitchAdapter";
    private List<Fragment> fragments;

    /**
     * This leaves fragments null, so getItem(int) and getCount() throw NullPointerException. Paging needs the
     * two-argument constructor.
     */
    public RoleSwitchAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is stored as given, not copied; getItem indexes it directly, so a position outside
     * it throws.
     */
    public RoleSwitchAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
        super(fm);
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
}
