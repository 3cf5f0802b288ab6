/*
 * Shows a screen titled with the "name" extra from the launching intent, and writes the push
 * notification's title and alert text, read from the same extras under JPush keys, into one text
 * view.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyvotia.android.R;

public class MarginActivity extends BaseActivity {

    private static final String TAG = "MarginActivity";
    private TextView skipTv, titleTv, titleLeftTv;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Reads the extras bundle directly, so the activity must be started with extras that
        // include "name".
        name = getIntent().getExtras().getString("name");
        titleLeftTv = (TextView) findViewById(R.id.title_left_tv);
        titleTv = (TextView) findViewById(R.id.title);
        skipTv = (TextView) findViewById(R.id.textview_skip);
    }

    @Override
    public void initData() {
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        titleTv.setText(name);
        setLeftClickListener();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            // A missing key shows up as the text "null", since the values are joined with string
            // concatenation.
            skipTv.setText("Title : " + title + "  " + "Content : " + content);
        }
    }

}
