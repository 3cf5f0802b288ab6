/*
 * Builds the investment tabs: one fragment per TAB_STATUS entry, in array order, given to the
 * pager adapter, after which the sliding tab strip is bound to the pager. Each fragment receives
 * its status through its constructor, so the position of a status in TAB_STATUS decides which
 * titled tab shows it.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.MyInvestmentPagerAdapter;
import com.cyvotia.android.fragment.BaseFragment;
import com.cyvotia.android.fragment.MyInvestmentFragment;
import com.cyvotia.android.widge.PagerSlidingTab;

import java.util.ArrayList;

/**
 * 我的投资: one MyInvestmentFragment per tab of MyInvestmentPagerAdapter.
 */
public class MyInvestmentActivity extends BaseActivity {

    private static final String TAG = "MyInvestmentActivity";

    /**
     * The status each tab asks the server for, in the adapter's title order: 收益中 (1),
     * 投标中 (0), 已结清 (2).
     */
    private static final int[] TAB_STATUS = {1, 0, 2};

    private PagerSlidingTab pagerSlidingTab;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_investment);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("我的投资");
        setLeftClickListener();
        hideTitleBottomLine();
        pagerSlidingTab = (PagerSlidingTab) findViewById(R.id.pagerSlidingTab);
        viewPager = (ViewPager) findViewById(R.id.viewpager_my_investment);
    }

    @Override
    public void initData() {
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        for (int status : TAB_STATUS) {
            // Adding or reordering a tab means changing both this array and the adapter's titles,
            // or tabs will show the wrong status.
            fragments.add(new MyInvestmentFragment(status));
        }
        viewPager.setAdapter(new MyInvestmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Bound only after setAdapter, so the strip is attached to a pager that already has its
        // fragments.
        pagerSlidingTab.setViewPager(viewPager);
    }
}
