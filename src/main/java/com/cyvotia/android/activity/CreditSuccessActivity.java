/*
 * Shows the result after a loan is submitted (status 1) or changed (status 2), with hint and link
 * text chosen by status. createIntent packs the status and an optional loan id, and initData reads
 * them back before initView uses them. Tapping the result area opens the fund-raising detail for
 * that loan id in mode 1, or MyLoanNewActivity in mode 2. The close text starts MainNewActivity,
 * and back also starts MyLoanNewActivity.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;

public class CreditSuccessActivity extends BaseActivity {
    private static final String TAG = "CreditSuccessActivity";

    /**
     * Same as the three-argument form with a null id, so no userLoanId extra is added.
     */
    public static Intent createIntent(Context context, int status) {
        return createIntent(context, status, null);
    }

    public static Intent createIntent(Context context, int status, String userLoanId) {
        Intent intent = new Intent(context, CreditSuccessActivity.class);
        intent.putExtra("status", status);
        // A null or empty id is left out, so initData then leaves userLoanId null.
        if (!CommonUtil.isEmptyString(userLoanId)) {
            intent.putExtra("userLoanId", userLoanId);
        }
        return intent;
    }

    private RelativeLayout successLayout;
    private TextView hintTextView;
    private int status;
    private String userLoanId;
    private TextView checkRefundTextView;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridet_success);
        initData();
        initView();
    }

    @Override
    public void initView() {
        // Sets ULoanActivity's shared static flag each time this screen builds its views.
        ULoanActivity.isReturningFromPay = true;
        setTitleText("操作详情");
        setRightText("关闭");
        setRightClickListener();
        // The back arrow is hidden; the right-hand close text starts MainNewActivity instead.
        setLeftVisibility(View.GONE);
        successLayout = (RelativeLayout) findViewById(R.id.cridetSuccess);
        hintTextView = (TextView) findViewById(R.id.succ_hint_tv);
        checkRefundTextView = (TextView) findViewById(R.id.check_refund_tv);
        successLayout.setOnClickListener(this);

        if (1 == status) {
            hintTextView.setText("已成功提交，请耐心等待");
            checkRefundTextView.setText("查看筹款详情");
        } else if (2 == status) {
            hintTextView.setText(R.string.refund_succ_hint_string);
            checkRefundTextView.setText("查看我的贷款");
        }
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // A missing status reads as -1, which matches neither branch: the layout texts stay
            // and tapping the result does nothing.
            status = getIntent().getIntExtra("status", -1);
            if (getIntent().hasExtra("userLoanId")) {
                userLoanId = getIntent().getStringExtra("userLoanId");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cridetSuccess:
                openDetail();
                break;
            case R.id.title_right_tv://close
                Intent intent = new Intent(this, MainNewActivity.class);
                startActivity(intent);
                break;
            default:
                super.onClick(view);
        }
    }

    private void openDetail() {
        if (1 == status) {
            // Status 1 opens the fund-raising detail for the loan id, which is null if none was
            // passed.
            startActivity(RaiseFundsDetailActivity.newIntent(this, userLoanId));
        } else if (2 == status) {
            startActivity(new Intent(this, MyLoanNewActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first, then MyLoanNewActivity is started.
        super.onBackPressed();
        AppLog.error(TAG, "back");
        startActivity(new Intent(this, MyLoanNewActivity.class));

    }
}
