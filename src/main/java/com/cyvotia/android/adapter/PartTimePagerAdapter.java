/*
 * Supplies a fixed, prebuilt list of PullToRefreshBaseFragment pages to a FragmentPagerAdapter,
 * returning the fragment at each position and the list size as the page count.
 */
package com.cyvotia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyvotia.android.abstracts.PullToRefreshBaseFragment;

import java.util.ArrayList;

public class PartTimePagerAdapter extends FragmentPagerAdapter {
    private final static String tag = "MyPartTimePagerAdapter";

    private ArrayList<PullToRefreshBaseFragment> fragments;

    public PartTimePagerAdapter(FragmentManager fm,ArrayList<PullToRefreshBaseFragment> fragments){
        super(fm);
        this.fragments=fragments;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position is already in the
     * FragmentManager, so the same prebuilt instance is handed back rather than a new one.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
