/*
 * Entry screen for part-time signing. On start it posts the user's id with type "1" to the
 * signing-state endpoint. If the server answers OK with data "true", it locks the button and
 * labels it as matching in progress. Otherwise the button stays tappable and opens
 * JobSignedTypeActivity to choose job types.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼职签约
 */
public class JobTimeSignedActivity extends BaseActivity {
    private static final String TAG = "JobTimeSignedActivity";
    @BindView(R.id.add_job_info_tv)
    TextView addJobInfoTv;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_time_signed);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitleText("兼职签约");
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, JobTimeSignedActivity.class);
        return intent;
    }

    @Override
    public void initData() {
        requestCoupon();
    }
    /**
     * 查询兼职签约状态
     */
    private void requestCoupon() {
        // The loading dialog is closed in both the success and failure paths of resultListener.
        showLoadingDialog();
        try {
            JSONObject params = new JSONObject();
            params.put("userId", UserAccount.userId);
            params.put("type", "1");
            // Action 0 is the only request here, so onSuccess handles every reply the same way
            // without checking the action.
            HttpRequest.create(resultListener).postWithData(0,
                    Constants.JOB_SIGNED_STATE, "UserCouponVO", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    ApiCallBack resultListener = new ApiCallBack() {
        @Override
        public void onSuccess(int action, String result) {
            dismissLoadingDialog();
            try {
                JSONObject jo = new JSONObject(result);
                String code = jo.optString("code");
                String msg = jo.optString("msg");
                // A non-OK code shows the server message. An OK code with data other than "true"
                // leaves the button as laid out.
                if (HttpRequest.ResultCode.OK.code.equals(code)) {
                    String data = jo.optString("data");
                    if ("true".equals(data)) {
                        addJobInfoTv.setEnabled(false);
                        addJobInfoTv.setText("工作匹配中");
                    }
                } else {
                    showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int action, Request httpResponse, Exception e) {
            // Failure only closes the dialog, leaving the button enabled so the user can still go
            // on to choose types.
            dismissLoadingDialog();
        }
    };

    @Override
    @OnClick({R.id.title_left, R.id.add_job_info_tv})
    public void onClick(View v) {
        // Both ids are wired through the generated binding with debounced listeners. The button
        // click is ignored by Android once initData's reply has disabled it.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.add_job_info_tv:
                startActivity(JobSignedTypeActivity.createIntent(JobTimeSignedActivity.this));
                break;

        }
    }
}
