package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.android.R;

/**
 * The success screen of a balance trade, extra "money". sourceCode says which trade: 0 a recharge
 * (what the balance screens reset it to before opening the recharge screen), 1 a withdrawal.
 */
public class TiXianSuccessActivity extends BaseActivity {

    private static final String TAG = "TiXianSuccessActivity";
    public static int sourceCode = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_success);
        initView();
    }

    @Override
    public void initView() {
        String trade = sourceCode == 0 ? "充值" : "提现";
        setTitleText(trade);
        setLeftClickListener();
        ((TextView) findViewById(R.id.success_or_fail_tv)).setText(sourceCode == 0 ? "充值成功" : "提现申请已提交");
        ((TextView) findViewById(R.id.money_tv)).setText(trade + "金额：" + getIntent().getStringExtra("money") + "元");
        findViewById(R.id.button_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_done) {
            finish();
        } else {
            super.onClick(view);
        }
    }
}
