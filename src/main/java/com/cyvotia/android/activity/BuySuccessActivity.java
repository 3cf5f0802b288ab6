/*
 * Confirmation screen shown after a purchase. Each of its two links starts its target and then
 * closes this screen, and the title bar's back arrow falls through to BaseActivity.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cyvotia.android.R;

/**
 * 购买成功: shown after an investment is paid; leads to 我的投资 or back to the products.
 */
public class BuySuccessActivity extends BaseActivity {

    private static final String TAG = "BuySuccessActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_success);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("购买成功");
        setLeftClickListener();
        // Both links report to this activity's onClick, the same listener setLeftClickListener
        // gives the back arrow.
        findViewById(R.id.my_invest_tv).setOnClickListener(this);
        findViewById(R.id.go_invest_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_invest_tv:
                startActivity(new Intent(this, MyInvestmentActivity.class));
                // Finishing right after starting the next screen takes the success page off the
                // back stack, so Back does not return to it.
                finish();
                break;
            case R.id.go_invest_tv:
                // Tab 1 of the finance shell lists the products.
                navigateToManageMoneyFragment(1);
                finish();
                break;
            default:
                // Any other id, including the title_left back arrow, goes to BaseActivity, which
                // finishes the screen for title_left.
                super.onClick(v);
                break;
        }
    }
}
