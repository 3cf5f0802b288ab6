/*
 * Shows the user's account balance, with entry points to bank cards, withdrawal, top-up and
 * account details. The starting figures come from static UserAccount fields. On each onResume the
 * activity reloads account info from the server, writes it back to UserAccount and refreshes
 * moneyTv. The withdraw button picks its path from UserAccount.bankAuthentication and the current
 * balance.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBalanceActivity extends BaseActivity {
    private static final String TAG6 = "AccountBalanceActivity";
    /**
     * Read from the "type" extra, and -1 when absent. Any other value renames the left button to
     * "返回", and 10 makes that button finish instead of opening MainNewActivity.
     */
    private int fromType = -1;

    private Button withdrawButton;
    private Button topUpButton;
    private TextView balanceDetailsTv;
    private TextView rightTitleTv;

    private TextView moneyTv;
    /**
     * Parsed once in onCreate; the withdraw click parses its own local copy, so it sees the value
     * refreshed in onResume.
     */
    private double balance;

    public static final int REQUEST_TOP_UP=10;
    public static final int REQUEST_WITHDRAW=11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        // Resets the "main_loan_skip" preference to 0 every time this screen is created.
        ConfigPreferences.putInt(this, "main_loan_skip", 0);
        // accountBalance must hold numeric text here, because parseDouble throws on null or
        // non-numeric input.
        balance = Double.parseDouble(UserAccount.accountBalance);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after top-up or withdrawal, so the
        // shown balance is reloaded. The user id is sent as the "String" body with request code 0.
        showLoadingDialog();
        HttpRequest.create(balanceCallback).postWithString(0, Constants.ACCOUNT_INFO_URL, "String", UserAccount.userId);
    }
    ApiCallBack balanceCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    JSONObject data = json.optJSONObject("data");
                    // Writing back to the static UserAccount fields lets other screens read the
                    // fresh values; the server's "accountBill" is stored as totalIncome.
                    UserAccount.accountBalance=data.optString("accountBalance");
                    UserAccount.totalIncome=data.optString("accountBill");
                    UserAccount.remainderDay=data.optInt("remainderDay");
                    moneyTv.setText("￥"+UserAccount.accountBalance);


                }else {
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
        }
    };

    @Override
    public void initView() {
        setRightText("银行卡");// 设置右侧标题文本
        setTitleText("账户余额");
        setLeftText("我的");
        if (getIntent() != null) {
            fromType = getIntent().getIntExtra("type", -1);
            if(fromType!=-1){
                setLeftText("返回");
            }
        }
        setLeftClickListener();

        rightTitleTv= (TextView) findViewById(R.id.title_right_tv);
        moneyTv= (TextView) findViewById(R.id.textView_money);
        withdrawButton= (Button) findViewById(R.id.but_withdraw_deposit);
        topUpButton= (Button) findViewById(R.id.but_top_up);
        balanceDetailsTv= (TextView) findViewById(R.id.textView_balance_details);
        balanceDetailsTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置账户明细文本下划线显示
    }

    @Override
    public void initData() {
        rightTitleTv.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        topUpButton.setOnClickListener(this);
        balanceDetailsTv.setOnClickListener(this);
        moneyTv.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left:
                // Type 10 returns to the calling screen; any other type opens MainNewActivity on
                // top.
                if (fromType==10) {
                    finish();
                } else {
                    startActivity(new Intent(this, MainNewActivity.class));
                }
                break;
            case R.id.title_right_tv:
                startActivity(new Intent(this, MyBankCardListActivity.class));
                break;
            case R.id.but_withdraw_deposit:
                // This local copy shadows the balance field and uses the latest UserAccount value.
                double balance = Double.parseDouble(UserAccount.accountBalance);

                // State 2 goes on to the balance check, state 1 shows a pending toast, and any
                // other value asks the user to bind a card. Withdrawal needs a balance strictly
                // above zero, so "0.00" gives the "账户余额不足" toast.
                if(UserAccount.bankAuthentication==2){
                    //已有绑定银行卡,进入提现界面
                    if(balance>0){
                        //账户余额足够:进入
                        Intent intent=new Intent(this,MoneyTradeDepositeActivity.class);
                        startActivity(intent);
                    }else{
                        showToast("账户余额不足");

                    }
                } else if(UserAccount.bankAuthentication==1){
                    showToast("银行卡正在认证，请耐心等待！");
                }else{
                    showConfirmDialog("您还没有绑定银行卡,请先绑卡", null, "确定", new DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.cancel();
                            // Sets the "BindingBankCardActivity" preference flag to 1 before
                            // opening the card-binding screen with the arguments "0.01" and "".
                            ConfigPreferences.putInt(AccountBalanceActivity.this, "BindingBankCardActivity", 1);
                            startActivity(LianLianPayBankCardActivity.createIntent(AccountBalanceActivity.this, "0.01", ""));
                        }
                    });
                }
                break;
            case R.id.but_top_up:
                // Resets TiXianSuccessActivity's static sourceCode to 0 before the recharge flow
                // starts.
                TiXianSuccessActivity.sourceCode=0;
                startActivity(new Intent(this, MoneyTradeRechargeActivity.class));
                break;
            case R.id.textView_balance_details:
                Intent intent=new Intent(this,TradingDetailListActivity.class);
                // The details list is opened with "mark" set to 0.
                intent.putExtra("mark",0);
                startActivity(intent);
                break;

            default:break;
        }
    }


}
