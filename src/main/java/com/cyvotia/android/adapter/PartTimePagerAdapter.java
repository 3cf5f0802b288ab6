package com.cyvotia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.support.v4.app.af;

import com.cyvotia.android.abstracts.PullToRefreshBaseFragment;

import java.util.ArrayList;

public class PartTimePagerAdapter extends af {
    private final static String tag = "MyPartTimePagerAdapter";

    private ArrayList<PullToRefreshBaseFragment> fragments;

    public PartTimePagerAdapter(ad fm,ArrayList<PullToRefreshBaseFragment> fragments){
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
