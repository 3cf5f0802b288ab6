/*
 * Carries one withdrawal or recharge. onCreate reads the action and amount and opens the password
 * screen, labelled by action, with the action as the request code. onActivityResult builds the
 * withdraw or recharge body and posts it to the matching endpoint. tradeCallback shows the success
 * screen or the server message, and the screen closes after every outcome.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import okhttp3.Request;

import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay-password step of a withdrawal (action 10) or a bank recharge (action 11) to the card in
 * bankId: takes the password from PayPasswordInputNewActivity, sends the trade and opens
 * TiXianSuccessActivity. Extras: action, bankId, bankName, bankNum, money (and month, kept).
 */
public class PayPasswordInputActivity extends BaseActivity {

    private static final String TAG = "PayPasswordInputActivity";
    private int action;
    private String money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra("action", 0);
        money = getIntent().getStringExtra("money");
        Intent intent = new Intent(this, PayPasswordInputNewActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("tradeTypeText", action == 10 ? "提现金额（元）" : "充值金额（元）");
        // Skipped after recreation so that a second password screen is not stacked on the first.
        if (savedInstanceState == null) {
            // The action doubles as the request code, so every action reaches onActivityResult,
            // where only 10 and 11 go on to a request.
            startActivityForResult(intent, action);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closed without a password, or an action with no trade here: nothing is sent.
        if (data == null || (action != 10 && action != 11)) {
            finish();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userId", UserAccount.userId);
            json.put("bankId", getIntent().getStringExtra("bankId"));
            json.put("payPwd", data.getStringExtra("pwd"));
            // A withdrawal sends the amount as money. A recharge sends it as rechargeMoney with a
            // fixed payType.
            if (action == 10) {
                json.put("money", money);
            } else {
                json.put("payType", "yinlian");
                json.put("rechargeMoney", money);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        // The action is the request code here too, though the callback does not read it.
        HttpRequest.create(tradeCallback).postWithData(action, action == 10 ? Constants.WITHDRAW : Constants.BANK_PAY, "PayRequestVO", json);
    }

    ApiCallBack tradeCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    // Set as a static field before the start so the success screen can tell which
                    // trade it shows: 1 for a withdrawal, 0 for a recharge.
                    TiXianSuccessActivity.sourceCode = action == 10 ? 1 : 0;
                    startActivity(new Intent(PayPasswordInputActivity.this, TiXianSuccessActivity.class).putExtra("money", money));
                } else {
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs for an accepted trade, a refused trade and a JSON error alike, so the user
            // always returns to the previous screen.
            finish();
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
            finish();
        }
    };
}
