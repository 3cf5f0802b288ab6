package com.cyvotia.android.activity;

import android.view.View;

import com.cyvotia.android.R;

/**
 * The in-app H5 page: WebViewNoShareActivity's page ("url") with the "title" extra as its first
 * title, and a 关闭 button beside the back arrow when "showClose" is "show".
 */
public class WebViewActivity extends WebViewNoShareActivity {

    @Override
    public void initView() {
        super.initView();
        setTitleText(getIntent().getStringExtra("title"));
        if ("show".equals(getIntent().getStringExtra("showClose"))) {
            findViewById(R.id.title_close_tv).setVisibility(View.VISIBLE);
            findViewById(R.id.title_close_tv).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_close_tv) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
