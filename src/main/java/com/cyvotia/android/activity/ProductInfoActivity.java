/*
 * Shows a static brand introduction page with only a title and back handler set in initViews. No
 * data is loaded, and every click goes to the base class.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cyvotia.android.R;

public class ProductInfoActivity extends BaseActivity {
    private static final String TAG = "ProductInfoActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        initViews();
    }

    @Override
    public void initViews() {
        setTitleText("品牌介绍");
        setLeftClickListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                super.onClick(v);
                break;
        }
    }
}
