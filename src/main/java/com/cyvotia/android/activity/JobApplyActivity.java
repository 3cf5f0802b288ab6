/*
 * Shows the name and pay of the job just applied for, taken from the "info" and "money" extras,
 * and offers a link to the user's part-time jobs.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.android.R;

/**
 * 申请成功: shows the job just applied for ("info" its name, "money" its pay) and leads to 我的兼职.
 */
public class JobApplyActivity extends BaseActivity {

    private static final String TAG = "JobApplyActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_apply);
        initView();
    }

    @Override
    public void initView() {
        setTitleText("申请成功");
        setLeftClickListener();
        ((TextView) findViewById(R.id.job_name_tv)).setText(getIntent().getStringExtra("info"));
        ((TextView) findViewById(R.id.money_tv)).setText("薪酬：" + getIntent().getStringExtra("money"));
        findViewById(R.id.my_part_time_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs first for every view. Only the 我的兼职 link then opens
        // MyPartTimeActivity and closes this screen, so going back skips it.
        super.onClick(v);
        if (v.getId() == R.id.my_part_time_tv) {
            startActivity(new Intent(this, MyPartTimeActivity.class));
            finish();
        }
    }
}
