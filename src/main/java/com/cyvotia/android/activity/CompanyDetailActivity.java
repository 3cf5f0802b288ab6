/*
 * Shows a company detail page with two tabs driven by a SimpleViewPagerIndicator: selecting a tab
 * replaces the container's contents with the fragment at that index. initFragments must run before
 * showFragment, and onCreate calls it before wiring the indicator so any selection finds the list
 * filled.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.cyvotia.android.R;
import com.cyvotia.android.fragment.BaseFragment;
import com.cyvotia.android.fragment.CompanySynopysisFragment;
import com.cyvotia.android.widge.SimpleViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetailActivity extends BaseActivity implements SimpleViewPagerIndicator.OnPageSelectListener {

    private static final String TAG = "CompanyDetailActivity";

    private SimpleViewPagerIndicator indicator;
    private List<BaseFragment> fragments;
    /**
     * Index-aligned with fragments, whose two entries are separate CompanySynopysisFragment
     * instances.
     */
    private String[] titles = new String[]{"公司简介", "在招职位"};
    private int currentIndex = 0;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);

        initFragments();
        initView();

        showFragment(currentIndex);
    }

    @Override public void initView() {
        indicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        indicator.setTitles(titles, currentIndex);
        indicator.setSelectListener(this);
    }

    @Override public void initData() {
    }


    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new CompanySynopysisFragment());
        fragments.add(new CompanySynopysisFragment());
    }

    @Override public void onPageSelected(int position) {
        showFragment(position);
    }


    /**
     * Replaces only when the chosen fragment is not already added, so reselecting the visible tab
     * commits nothing.
     */
    private void showFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragments.get(position).isAdded()) {
            transaction.replace(R.id.id_stickynavlayout_viewpager, fragments.get(position)).commit();
        }
    }
}
