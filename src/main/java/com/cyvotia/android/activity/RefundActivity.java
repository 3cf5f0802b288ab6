/*
 * Repays a bill with two requests that share one callback. initData shows the amount from the
 * intent and posts REFUND_INFO_URL, whose reply replaces that amount with the one due. The confirm
 * button opens the password screen with the current amount. A confirmed password posts REFUND_URL
 * with the same parameters plus the money and the password. The callback tells the replies apart
 * by request code, shows the server message on any non-OK code, and closes the screen only after a
 * successful repayment.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款: repays from the account balance after the pay password. refundType "y" (overdue, with the
 * message "msgId" when opened from a message), "t" (this month's bill) or "1" (the bill "id" of
 * the current bill list). The amount due comes from the server; the "money" extra shows until then.
 */
public class RefundActivity extends BaseActivity {
    private static final String TAG = "RefundActivity";
    private static final int REQUEST_INFO = 0;
    private static final int REQUEST_REFUND = 1;
    private static final int REQUEST_PAY_PASSWORD = 10;
    private TextView moneyTv;
    /**
     * Starts as the intent extra and is replaced by the server's amount. Both the password screen
     * and the repay request read it.
     */
    private String money;

    public static Intent getStartIntent(Context context, String billId, String refundType) {
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra("id", billId);
        intent.putExtra("refundType", refundType);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("还款");
        setLeftClickListener();
        moneyTv = (TextView) findViewById(R.id.refund_money_tv);
        findViewById(R.id.button_confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {
        money = getIntent().getStringExtra("money");
        moneyTv.setText(money);
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(REQUEST_INFO, Constants.REFUND_INFO_URL, "RefundVO", refundParams());
    }

    /**
     * Built fresh for each request from the intent extras. org.json removes a key that is put with
     * a null value, so msgId is left out when the extra is absent.
     */
    private JSONObject refundParams() {
        JSONObject data = new JSONObject();
        try {
            data.put("userId", UserAccount.userId);
            data.put("refundType", getIntent().getStringExtra("refundType"));
            data.put("id", getIntent().getStringExtra("id"));
            data.put("msgId", getIntent().getStringExtra("msgId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_confirm) {
            Intent intent = new Intent(this, PayPasswordInputNewActivity.class);
            intent.putExtra("money", money);
            intent.putExtra("tradeTypeText", "还款");
            // If tapped before the info reply arrives, the password screen shows the amount from
            // the intent.
            startActivityForResult(intent, REQUEST_PAY_PASSWORD);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires both RESULT_OK and returned data, so a cancelled password screen sends nothing.
        if (requestCode == REQUEST_PAY_PASSWORD && resultCode == RESULT_OK && data != null) {
            JSONObject params = refundParams();
            try {
                // The amount sent is the latest one shown, normally the server's figure from the
                // info reply.
                params.put("money", money);
                params.put("payPwd", data.getStringExtra("pwd"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showLoadingDialog();
            HttpRequest.create(callback).postWithData(REQUEST_REFUND, Constants.REFUND_URL, "RefundVO", params);
        }
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (!HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    showToast(json.optString("msg"));
                } else if (requestCode == REQUEST_INFO) {
                    // The info reply's data.money becomes the amount shown and later paid.
                    money = json.optJSONObject("data").optString("money");
                    moneyTv.setText(money);
                } else {
                    showToast("还款成功");
                    // Only a successful repayment closes the screen. A refused one leaves it open
                    // for another try.
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
            // A network failure of either request only shows a toast and keeps the screen open.
            showToast("网络连接有问题，请稍后再试");
        }
    };
}
