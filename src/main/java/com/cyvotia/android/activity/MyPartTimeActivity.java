/*
 * Shows three tabs of part-time entries, each a MyPartTimeFragment given its own type value,
 * inside a ViewPager linked to a sliding tab strip. onCreate sets the layout, then finds the
 * views, and only then builds the pages, because initView needs both views. The list index of each
 * fragment equals its type and its pager position. An activity result with code 100 is passed on
 * to the one fragment whose index arrives in the "pager" extra.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.MyPartTimePagerAdapter;
import com.cyvotia.android.fragment.BaseFragment;
import com.cyvotia.android.fragment.MyPartTimeFragment;
import com.cyvotia.android.widge.PagerSlidingTab;

import java.util.ArrayList;

/**
 * 我的兼职
 */
public class MyPartTimeActivity extends BaseActivity {

    /**
     * TAG
     */
    private static final String TAG = "MyPartTimeActivity";

    /**
     * The type values 0, 1 and 2 also equal the positions of the pages in the pager and in the
     * fragments list.
     */
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = 1;
    private static final int TAB_THIRD = 2;

    /**
     * Filled once in initView, and read by onActivityResult to find the page that a result is
     * meant for.
     */
    private ArrayList<BaseFragment> fragments;

    private PagerSlidingTab pagerSlidingTab;
    private ViewPager viewPager;

    protected void initViews() {
        pagerSlidingTab = (PagerSlidingTab) findViewById(R.id.pagerSlidingTab);
        viewPager = (ViewPager) findViewById(R.id.viewpager_my_part_time);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_part_time);
        initViews();
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("我的兼职");
        setLeftClickListener();
        hideTitleBottomLine();

        fragments = new ArrayList<>();
        // setType is chained straight onto the constructor, so it must return the fragment for the
        // add call to compile.
        fragments.add(new MyPartTimeFragment().setType(TAB_FIRST));
        fragments.add(new MyPartTimeFragment().setType(TAB_SECOND));
        fragments.add(new MyPartTimeFragment().setType(TAB_THIRD));

        MyPartTimePagerAdapter pagerAdapter = new MyPartTimePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is linked only after the pager has its adapter, so the strip can take its
        // pages from that adapter.
        pagerSlidingTab.setViewPager(viewPager);
    }

    /**
     * Left empty, since the pages are created in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is forwarded, and every other code is ignored here.
        switch (resultCode) {
            case 100:
                if (data != null) {
                    // -1 means the extra was absent. Otherwise the value picks the page: for
                    // example, pager 1 sends the result to the TAB_SECOND fragment.
                    int pager = data.getExtras().getInt("pager", -1);
                    if (pager != -1) {
                        fragments.get(pager).onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            default:
                break;
        }
    }
}
