package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;

/**
 * Binds a bank card on the bind-card form with a payment of the "money" extra: 0.01 to verify the
 * card (then BindingSuccessActivity), or a recharge amount (then the recharge success screen).
 */
public class LianLianPayBankCardActivity extends BindBankCardBaseActivity {

    private static final String TAG = "LianLianPayBankCardActivity";

    public static Intent createIntent(Context context, String money, String msgId) {
        return new Intent(context, LianLianPayBankCardActivity.class).putExtra("money", money).putExtra("msgId", msgId);
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent().hasExtra("money")) {
            rechargeMoney = getIntent().getStringExtra("money");
        }
    }

    @Override
    protected void onBindSuccess() {
        if ("0.01".equals(rechargeMoney)) {
            startActivity(new Intent(this, BindingSuccessActivity.class));
        } else {
            TiXianSuccessActivity.sourceCode = 0;
            startActivity(new Intent(this, TiXianSuccessActivity.class).putExtra("money", rechargeMoney));
        }
        finish();
    }
}
