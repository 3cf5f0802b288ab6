/*
 * Shows a static error screen: initView hides the title bar's left area and sets a fixed title,
 * and there is no data to load.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;

public class ErrorActivity extends BaseActivity{
    private static final String TAG = "ErrorActivity";
    private LinearLayout titleLeftLayout;
    private TextView titleTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        initView();
        initData();
    }

    @Override
    public void initView() {
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left);
        titleLeftLayout.setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("哎呀，出错了~");
    }

    /**
     * Left empty; onCreate still calls it after initView.
     */
    @Override
    public void initData() {

    }

}
