package com.cyvotia.android.activity;

import android.content.Intent;
import android.view.View;

import com.cyvotia.android.R;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.CommonUtil;

/**
 * 提现: withdraws the typed amount to the chosen card, through the pay-password step (set first
 * when the user has none), as RemainingBalanceActivity does. Extra "action" (10 withdraw).
 */
public class MoneyTradeDepositeActivity extends MoneyTradeBaseActivity {

    private static final String TAG = "MoneyTradeDepositeActivity";

    @Override
    public void initViews() {
        super.initViews();
        setTitleText("提现");
        amountEt.setHint("请输入提现金额");
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.button_confirm) {
            super.onClick(view);
            return;
        }
        String money = amountEt.getText().toString().trim();
        // The watcher lets through digits and one dot, so only "" and "." are not numbers.
        double amount = CommonUtil.isEmptyString(money) || ".".equals(money) ? 0 : Double.parseDouble(money);
        if (amount <= 0) {
            showToast("请填写金额");
        } else if (amount > Double.parseDouble(UserAccount.accountBalance)) {
            showToast("余额不足");
        } else if (CommonUtil.isEmptyString(bankId)) {
            showToast("请选择银行卡");
        } else {
            Intent intent = new Intent(this, UserAccount.paypwdAuthentication == 0 ? PayPasswordSetActivity.class : PayPasswordInputActivity.class);
            intent.putExtra("bankName", bankName);
            intent.putExtra("bankNum", cardNum);
            intent.putExtra("bankId", bankId);
            intent.putExtra("money", money);
            intent.putExtra("action", getIntent().getIntExtra("action", 10));
            startActivity(intent);
        }
    }
}
