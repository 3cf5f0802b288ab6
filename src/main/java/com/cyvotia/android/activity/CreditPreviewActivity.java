/*
 * Shows a loan summary built from intent extras and submits it in one of two modes chosen by
 * status: 1 confirms a new loan order, and 2 changes an existing loan. The submit button first
 * opens PayPasswordInputNewActivity for a payment password. That result, under request code 10,
 * triggers either requestLoan or requestUserLoanChange. Both post through HttpRequest to the
 * shared requestCallback, which tells them apart by TYPE_LOAN_CONFIRM or TYPE_LOAN_CHANGE and
 * opens CreditSuccessActivity on an OK reply.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.CreditOrder;
import com.cyvotia.android.model.LoanInfo;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditPreviewActivity extends BaseActivity {

    private static final String TAG = "CreditPreviewActivity";
    /**
     * Request codes handed to HttpRequest and passed back to requestCallback.onSuccess, which uses
     * them to tell the two submissions apart.
     */
    private static final int TYPE_LOAN_CONFIRM = 3;
    private static final int TYPE_LOAN_CHANGE = 4;

    private Button submitButton;

    private TextView loanTotalTextView;
    private TextView monthTextView;
    private TextView monthMoneyTextView;
    private TextView monthInterestTextView;

    private String loanMoney;
    private String deadline;
    private String monthMoney;
    private String monthInterest;
    /**
     * Defaults to 1 when the intent has no status extra; only 1 and 2 are handled, and any other
     * value leaves the title and button text as laid out and sends no request.
     */
    private int status = 1; //1:确认订单；2：贷款变更
    private String userLoanId;
    private String title;
    private String loanPackId;
    private String videoLoanId;
    private String repayApproach;
    private String time;
    private String errorMessage;

    private LoanInfo loanModel;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridet_preview);
        // initData runs before initView because initView reads the amounts and the status it
        // stores.
        initData();
        initView();
    }

    @Override
    public void initView() {
        setLeftClickListener();
        submitButton = (Button) findViewById(R.id.submit_order);
        submitButton.setOnClickListener(this);

        loanTotalTextView = (TextView) findViewById(R.id.cridet_total);
        // Pads a whole amount with two decimals, e.g. "5000" becomes "5000.00" while "5000.5"
        // stays as is; loanMoney must already be set by initData, and the padded value is also
        // what both requests send later.
        if (!loanMoney.contains(".")) {
            loanMoney += ".00";
        }
        loanTotalTextView.setText("￥" + loanMoney);
        monthTextView = (TextView) findViewById(R.id.cridet_month);
        monthTextView.setText(deadline + "个月");
        monthMoneyTextView = (TextView) findViewById(R.id.cridet_month_money);
        monthMoneyTextView.setText("￥" + monthMoney);
        monthInterestTextView = (TextView) findViewById(R.id.cridet_month_interest);
        monthInterestTextView.setText("￥" + CommonUtil.formatToTwoDecimals(monthInterest));

        if (status == 1) {
            submitButton.setText("提交");
        } else if (status == 2) {
            submitButton.setText("生成贷款");
        }
    }

    @Override
    public void initData() {
        loanMoney = getIntent().getStringExtra("loanMoney");
        deadline = getIntent().getStringExtra("deadline");
        monthMoney = getIntent().getStringExtra("monthMoney");
        monthInterest = getIntent().getStringExtra("monthInterest");

        if (getIntent().hasExtra("status")) {
            status = getIntent().getIntExtra("status", 1);
        }

        if (status == 1) {
            setTitleText("确认订单");
            loanPackId = getIntent().getStringExtra("loanPackId");
            title = getIntent().getStringExtra("title");
            videoLoanId = getIntent().getStringExtra("videoLoanId");
            repayApproach = getIntent().getStringExtra("repayApproach");
        } else if (status == 2) {
            setTitleText("贷款变更");
            userLoanId = getIntent().getStringExtra("userLoanId");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_order:
                // Asks for the payment password first; the answer comes back through
                // onActivityResult under request code 10.
                Intent intent = new Intent(CreditPreviewActivity.this, PayPasswordInputNewActivity.class);
                intent.putExtra("money",loanMoney);
                intent.putExtra("tradeTypeText","贷款金额（元）");
                startActivityWithAnim(intent,10);
                zoomAnimation();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any result code as long as result data is present; with no data no request is
        // made, and the status read in initData picks which request carries the password.
        if (requestCode == 10) {
            if (data != null) {
                String mPassword = data.getStringExtra("pwd");
                if (status == 1) {
                    AppLog.error(TAG, "确认贷款");

                    requestLoan(mPassword);
                } else if (status == 2) {
                    AppLog.error(TAG, "生成贷款");

                    requestUserLoanChange(mPassword);
                }
            }
        }
    }

    /**
     * Sends the new loan order: amount, term, password, the pack, video and repayment fields read
     * from the intent, and a type taken from CreditOrder.
     */
    private void requestLoan(String mPassword) {
        showLoadingDialog();
        try {
            JSONObject json = new JSONObject();
            json.put("userId", UserAccount.userId);
            json.put("money", loanMoney);
            json.put("month", deadline);
            json.put("payPwd", mPassword);
            json.put("loanPackId", loanPackId);
            json.put("videoLoanId", videoLoanId);
            json.put("repayApproach", repayApproach);
            json.put("type", CreditOrder.getOrderNo());
            HttpRequest.create(requestCallback).postWithData(TYPE_LOAN_CONFIRM, Constants.API_SUBMIT_LOAN, "UserLoanVO", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the change for the existing userLoanId, with status fixed at "1" and the displayed
     * amount as raiseMoney.
     */
    private void requestUserLoanChange(String mPassword) {
        showLoadingDialog();
        try {
            JSONObject json = new JSONObject();
            json.put("userId", UserAccount.userId);
            json.put("userLoanId", userLoanId);
            json.put("payPwd", mPassword);
            json.put("status", "1");
            json.put("raiseMoney", loanMoney);
            HttpRequest.create(requestCallback).postWithData(TYPE_LOAN_CHANGE, Constants.API_CHANGE_LOAN, "LoanOrUserLoanVO", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both requests: it always dismisses the loading dialog first, then on an OK code
     * branches on requestCode; any other code shows the server's msg as a toast.
     */
    ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject jsonData = new JSONObject(response);
                errorMessage = jsonData.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(jsonData.optString("code"))) {
                    switch (requestCode) {
                        case TYPE_LOAN_CONFIRM:
                            // A confirmed loan returns its new id in data, which replaces
                            // userLoanId before goToSuccess passes it on.
                            time = jsonData.optString("time");
                            userLoanId = jsonData.optString("data");
                            goToSuccess();
                            break;
                        case TYPE_LOAN_CHANGE:
                            // This path opens the success screen in mode 2 without finishing this
                            // activity.
                            startActivity(CreditSuccessActivity.createIntent(CreditPreviewActivity.this, 2));
                            break;
                    }
                } else {
                    showToast(errorMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request httpResponse, Exception exception) {
            dismissLoadingDialog();
            // Network failures show a fixed retry message rather than any server msg.
            showToast("提交失败，请稍后重试");
        }
    };

    private void goToSuccess() {
        // The success screen links to the new loan, whose id the reply carries.
        startActivity(CreditSuccessActivity.createIntent(this, 1, userLoanId));
        // Finishes this screen, then clears the shared CreditOrder state that supplied the order's
        // type.
        finish();
        CreditOrder.clear();
    }
}
