/*
 * Shows the progress and investors of one loan that is raising money. initView builds the header
 * view and the investor view into the content layout, separated by a transparent divider. initData
 * then posts RAISE_FUNDS_DETAIL for the user and the loan id from the intent. The reply becomes a
 * LoanModel that fills both views, so the views must exist before the request is sent.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.LoanModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiRequester;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.RaiseFundsDetailHeadView;
import com.cyvotia.android.widge.RaiseFundsInvestView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筹款详情 of one of the user's loans (RAISE_FUNDS_DETAIL): the raising progress and who invested.
 */
public class RaiseFundsDetailActivity extends BaseActivity implements ApiRequester.ResponseListener {

    private static final String TAG = "RaiseFundsDetailActivity";

    private RaiseFundsDetailHeadView headView;
    private RaiseFundsInvestView investView;
    private String userLoanId;

    public static Intent newIntent(Context context, String userLoanId) {
        Intent intent = new Intent(context, RaiseFundsDetailActivity.class);
        intent.putExtra("userLoanId", userLoanId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_funds_detail);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("筹款详情");
        setLeftClickListener();
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        // Both views are created here because onSuccess binds the reply to them.
        headView = new RaiseFundsDetailHeadView(this);
        investView = new RaiseFundsInvestView(this);
        contentLayout.addView(headView.getView());
        // The transparent divider only adds space between the header and the investor list.
        contentLayout.addView(CommonUtil.createDividerWithColor(this, 5.0F, R.color.transparent));
        contentLayout.addView(investView.getView());
    }

    @Override
    public void initData() {
        userLoanId = getIntent().getStringExtra("userLoanId");
        ApiRequester requester = new ApiRequester(this);
        requester.setListener(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", UserAccount.userId);
            jsonObject.put("userLoanId", userLoanId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        // Request code 0 is the only one sent, so onSuccess does not check it.
        HttpRequest.create(requester.jsonCallback).postWithData(0, Constants.RAISE_FUNDS_DETAIL, "UserLoanVO", jsonObject);
    }

    @Override
    public void onSuccess(int requestCode, JSONObject data) {
        LoanModel loan = LoanModel.fromJson(data);
        headView.bindData(loan);
        // An abnormal (4) or reviewing (5) raise has no progress to show.
        if (4 == loan.getStatus() || 5 == loan.getStatus()) {
            headView.hideProgressAndHelp();
        }
        // Runs for every status, so the investors and the days left still show when the progress
        // is hidden.
        investView.setProject(loan);
        // The second text is the day count alone: with 3 days left, the two arguments are "距筹款结束还剩
        // 3天" and "3天".
        investView.setEndDayText("距筹款结束还剩 " + loan.getLeftDay() + "天", loan.getLeftDay() + "天");
    }

    @Override
    public void onFailure(int requestCode, Exception e) {
        showToast("网络连接有问题，请稍后再试");
    }
}
