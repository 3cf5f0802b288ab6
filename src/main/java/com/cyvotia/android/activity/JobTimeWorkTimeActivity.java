/*
 * Collects the checked work days and time periods from two groups of check boxes and posts them,
 * with the job types from the intent, to JOB_SIGNED_URL. On success it returns to
 * JobTimeSignedActivity. Nothing is sent unless each group has at least one box checked.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼职签约, last step: the days and times the user can work, sent with the job types chosen before
 * ("jobType", ids joined by commas). On success the signing screen reopens and shows the match state.
 */
public class JobTimeWorkTimeActivity extends BaseActivity {

    private static final String TAG = "JobTimeWorkTimeActivity";
    private ViewGroup workDayLl;
    private ViewGroup workPeriodLl;
    /**
     * Passed through unchanged from the intent to the request.
     */
    private String jobType;

    public static Intent newIntent(Context context, String jobType) {
        Intent intent = new Intent(context, JobTimeWorkTimeActivity.class);
        intent.putExtra("jobType", jobType);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_time_work_time);
        initView();
    }

    @Override
    public void initView() {
        setTitleText("兼职签约");
        setLeftClickListener();
        jobType = getIntent().getStringExtra("jobType");
        workDayLl = (ViewGroup) findViewById(R.id.work_day_ll);
        workPeriodLl = (ViewGroup) findViewById(R.id.work_period_ll);
        findViewById(R.id.add_job_info_tv).setOnClickListener(this);
    }

    /** The 1-based positions of the checked boxes in the group, joined by commas. */
    private String checkedValues(ViewGroup group) {
        // Every child must be a CheckBox, or the cast fails. For example, checking the first and
        // third of seven boxes gives "1,3", and checking none gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((CheckBox) group.getChildAt(i)).isChecked()) {
                // A comma goes before every value except the first.
                sb.append(sb.length() > 0 ? "," : "").append(i + 1);
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for any view. Only the submit view goes on to send.
        super.onClick(v);
        if (v.getId() != R.id.add_job_info_tv) {
            return;
        }
        String workDay = checkedValues(workDayLl);
        String workPeriod = checkedValues(workPeriodLl);
        // An empty string from either group means nothing was picked in that group.
        if (workDay.length() == 0 || workPeriod.length() == 0) {
            showToast("请选择可工作的日期和时段");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("userId", UserAccount.userId);
            params.put("jobType", jobType);
            params.put("workDay", workDay);
            params.put("workPeriod", workPeriod);
        } catch (JSONException e) {
            // A failed put is only logged, and the request still goes out.
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(resultListener).postWithData(0, Constants.JOB_SIGNED_URL, "PartTimeVo", params);
    }

    ApiCallBack resultListener = new ApiCallBack() {
        @Override
        public void onSuccess(int action, String result) {
            dismissLoadingDialog();
            try {
                JSONObject jo = new JSONObject(result);
                // Success needs both the OK code and data equal to the string "true". Anything
                // else shows the reply's msg.
                if (HttpRequest.ResultCode.OK.code.equals(jo.optString("code")) && "true".equals(jo.optString("data"))) {
                    showToast("提交成功，工作匹配中");
                    Intent intent = JobTimeSignedActivity.createIntent(JobTimeWorkTimeActivity.this);
                    // CLEAR_TOP closes the screens above an existing JobTimeSignedActivity in the
                    // task. Finishing removes this one, so going back does not return to the form.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(jo.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int action, Request httpResponse, Exception e) {
            dismissLoadingDialog();
            // A failed request keeps the form and its checked boxes, so the user can send again.
            showToast("网络连接有问题，请稍后再试...");
        }
    };
}
