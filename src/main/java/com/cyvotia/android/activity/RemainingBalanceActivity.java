/*
 * Withdraw or recharge screen, chosen by the "action" intent extra, where 10 is withdraw and 11 is
 * recharge. On creation it loads the user's default bank card and sends the user to
 * AddBankCardActivity when the server returns no card id. The card can be swapped through
 * BankCardListActivity, with the number masked to its last four digits. Confirm checks the amount,
 * plus the balance for withdrawals, and forwards card and amount to the pay-password set-up or
 * input screen.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.CircleImageView;
import com.cyvotia.android.widge.RRTextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额界面
 */
public class RemainingBalanceActivity extends BaseActivity {

    private static final String TAG = "RemainingBalanceActivity";

    private LinearLayout balanceLayout;
    private RelativeLayout bankLayout;
    private TextView balanceTv;
    private CircleImageView bankIconIv;
    private TextView bankNameTv;
    private TextView bankCardNumTv;
    private EditText amountEt;
    private RRTextView confirmBtn;

    private String money;
    private String bankId;
    private String bankName;
    private String bankNum;

    /**
     * Holds 10 for withdraw, 11 for recharge, or 0 when the extra is missing; with 0 the title,
     * hint and balance row keep their layout defaults.
     */
    private int action = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_balance);
        // Must run before initViews, which calls methods on balanceLayout, amountEt, bankLayout
        // and confirmBtn.
        bindViews();
        initViews();
        initData();
    }

    private void bindViews(){
        balanceLayout = (LinearLayout)findViewById(R.id.ll_usable_money);
        bankLayout = (RelativeLayout)findViewById(R.id.rl_bank);
        balanceTv = (TextView)findViewById(R.id.textView_money);
        bankIconIv = (CircleImageView)findViewById(R.id.circleImageView_bank_icon);
        bankNameTv = (TextView)findViewById(R.id.textView_bank_name);
        bankCardNumTv = (TextView)findViewById(R.id.textView_bink_card_num);
        amountEt = (EditText)findViewById(R.id.editText_money);
        confirmBtn = (RRTextView)findViewById(R.id.button_confirm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        balanceTv.setText(UserAccount.accountBalance);
    }

    @Override
    public void initViews() {
        action = getIntent().getIntExtra("action",0);
        if (action == 10){ // 提现
            setTitleText("提现");
            balanceLayout.setVisibility(View.VISIBLE);
            amountEt.setHint("请输入提现金额");
        }else if(action == 11){ // 充值
            setTitleText("充值");
            balanceLayout.setVisibility(View.GONE);
            amountEt.setHint("请输入充值金额");
        }
        setLeftClickListener();
        bankLayout.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Unlike MoneyTradeBaseActivity, this requests the default card whatever the user's
        // bankAuthentication status.
        showLoadingDialog();
        HttpRequest.create(balanceCallback).postWithString(
                0, Constants.DEFAULT_BANK,"String",UserAccount.userId);
    }

    ApiCallBack balanceCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int responseCode, String responseString) {
            dismissLoadingDialog();
            switch (responseCode){
                case 0:
                    loadDefaultBank(responseString);
                    break;
            }
        }

        @Override
        public void onFailure(int errorNo, Request errorResponse, Exception e) {
            dismissLoadingDialog();
        }
    };

    private void loadDefaultBank(String str){
        try {
            JSONObject response = new JSONObject(str);
            String code = response.optString("code");
            String msg = response.optString("msg");
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                JSONObject data = response.optJSONObject("data");
                bankId = data.optString("defaultBankId");
                // finish() does not return from this method, so the labels and fields below are
                // still filled in while the activity closes.
                if (CommonUtil.isEmptyString(bankId)){
                    startActivity(new Intent(this,AddBankCardActivity.class));
                    finish();
                }
                bankNameTv.setText(data.optString("defaultBankName"));
                bankNum = data.optString("defaultBankCardNum");
                bankName = data.optString("defaultBankName");
                // Numbers longer than eight characters show their last four, so "6222000011112222"
                // becomes "尾号 2222"; shorter values show "尾号 ****".
                if (bankNum.length() > 8){
                    bankCardNumTv.setText("尾号 " + bankNum.substring(bankNum.length() - 4));
                }else{
                    bankCardNumTv.setText("尾号 ****");
                }
            }
            // The server message is only logged, on both success and failure; a failed lookup
            // shows no toast.
            AppLog.error(TAG, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the same request code 200, result code 100 and "bankModle" key as
        // MoneyTradeBaseActivity, and masks the card number the same way as loadDefaultBank.
        if (requestCode == 200 && resultCode == 100 && null != data) {
            BankCard bankCard = (BankCard) data.getSerializableExtra("bankModle");
            AppLog.error(TAG, bankCard.toString());
            bankName = bankCard.getBankName();
            bankNameTv.setText(bankCard.getBankName());
            bankNum = bankCard.getCardNum();
            bankId = bankCard.getBankId();
            if (bankNum.length() > 8) {
                bankCardNumTv.setText("尾号 " + bankNum.substring(bankNum.length() - 4));
            } else {
                bankCardNumTv.setText("尾号 ****");
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.rl_bank:
                startActivityForResult(new Intent(this, BankCardListActivity.class), 200);
                break;
            case R.id.button_confirm:
                money = amountEt.getText().toString().trim();
                // The balance is parsed before the amount is checked, so
                // UserAccount.accountBalance must be a numeric string for any confirm tap to
                // proceed.
                double usableMoney = Double.parseDouble(UserAccount.accountBalance);
                if (CommonUtil.isEmptyString(money)) {
                    showToast("请填写金额");
                } else {
                    Intent intent;
                    // A user without a pay password is sent to set one first, and the balance
                    // check below is skipped on that path.
                    if (UserAccount.paypwdAuthentication == 0){
                        intent = new Intent(this, PayPasswordSetActivity.class);
                    } else {
                        if (action == 10){ // 提现
                            // Only withdrawals check the balance; with a balance of 50 and an
                            // amount of 80, the toast shows and break leaves the switch without
                            // starting any screen.
                            if(usableMoney <= 0 || Double.parseDouble(money)>usableMoney){
                                showToast("余额不足,请充值");
                                break;
                            }
                        }
                        intent = new Intent(this, PayPasswordInputActivity.class);
                    }
                    // Both target screens receive the same extras, including action, so they can
                    // tell a withdrawal from a recharge.
                    intent.putExtra("bankName", bankName);
                    intent.putExtra("bankNum", bankNum);
                    intent.putExtra("bankId",bankId);
                    intent.putExtra("money", money);
                    intent.putExtra("action",action);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // 请求充值
    private void requestRecharge(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payType","yinlian");
            jsonObject.put("rechargeMoney",money);
            jsonObject.put("bankId",bankId);
            jsonObject.put("userId",UserAccount.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        // Reuses balanceCallback with request code 2, and that callback's switch acts only on code
        // 0, so a reply here only dismisses the loading dialog.
        HttpRequest.create(balanceCallback).postWithData(2, Constants.BANK_PAY,"PayRequestVO",jsonObject);
    }
}
