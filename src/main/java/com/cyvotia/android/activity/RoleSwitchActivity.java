/*
 * Hosts two role fragments in a ViewPager, student at index 0 and financing at index 1. A
 * page-change listener keeps a label naming the role the swipe is heading to. onCreate builds the
 * pager and then calls onPagerReady, which has an empty body. midPosition, half the screen width,
 * is the threshold for the label during a drag.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.RoleSwitchAdapter;
import com.cyvotia.android.fragment.FinancingFragment;
import com.cyvotia.android.fragment.StudentFragment;

import java.util.ArrayList;
import java.util.List;

public class RoleSwitchActivity extends FragmentActivity {
    private static final String TAG = "RoleSwitchActivity";
    List<Fragment> fragments;
    private ViewPager pager;
    private TextView switchView;
    /**
     * Half the screen width, for example 1080 / 2 = 540. It is evaluated when the activity object
     * is constructed, before onCreate, so MyApplication's screenWidth must be set by then.
     */
    private int midPosition = MyApplication.getInstance().screenWidth / 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_switch);
        setupPager();
        onPagerReady();
    }


    public void setupPager() {
        switchView = (TextView) findViewById(R.id.tv_switch);
        pager = (ViewPager) findViewById(R.id.pager);
        fragments = new ArrayList<Fragment>();
        // The order of additions fixes the page indexes that onPageSelected checks: 0 for student,
        // 1 for financing.
        fragments.add(new StudentFragment());
        fragments.add(new FinancingFragment());
        RoleSwitchAdapter adapter = new RoleSwitchAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // setOnPageChangeListener keeps a single listener and replaces any earlier one.
        pager.setOnPageChangeListener(new PageChangeListener());

    }

    public void onPagerReady() {

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffsetPixels is the pixel offset. Between 11 and mid-1 the label shows student, above mid
            // financing. At 0–10 or exactly mid the label is left unchanged.
            if(positionOffsetPixels<midPosition && positionOffsetPixels>10){
                switchView.setText("进入学生端");
            }else if(positionOffsetPixels>midPosition){
                switchView.setText("进入理财端");
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (position==0){
                switchView.setText("进入学生端");
            }else if(position==1){
                switchView.setText("进入理财端");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
