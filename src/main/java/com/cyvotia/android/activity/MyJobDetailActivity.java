/*
 * Loads one application's detail from the applyJobId, jobId and jobNo extras, fills the header and
 * the timeline, and lets the user change the application through a confirm dialog. The detail
 * request and the change request share one callback keyed by request code. After a successful
 * change it sets the activity result and reloads the detail, so the new status and button come
 * from the server. status, read from the last detail reply, picks the button text, the dialog
 * question and the action value sent.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.MyJobDetailAdapter;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.MyJobDetailModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的兼职详情: the progress of one job application (applyJobId), with the button to withdraw it
 * (申请中) or give the job up (已录用). A withdrawal answers result 100 with the caller's
 * "position" and "pager", so the list marks that row closed.
 */
public class MyJobDetailActivity extends BaseActivity {

    private static final String TAG = "MyJobDetailActivity";
    private static final int REQUEST_DETAIL = 0;
    private static final int REQUEST_ALTER = 1;
    /**
     * Status codes from the server that also index STATUS_NAMES; only these two values show the
     * button.
     */
    private static final int STATUS_APPLYING = 0;
    private static final int STATUS_USED = 1;
    /**
     * Indexed by status: 0 申请中, 1 已录用, 2 已关闭, 3 已完结. Any other value shows no status text.
     */
    private static final String[] STATUS_NAMES = {"申请中", "已录用", "已关闭", "已完结"};

    private TextView jobNameTv;
    private TextView moneyTv;
    private TextView locationTv;
    private TextView statusTv;
    private TextView btnTv;
    private ListView listView;

    private String applyJobId;
    private String jobId;
    private String jobNo;
    /**
     * Stays -1 until the first detail reply arrives; the same value is later sent as the action.
     */
    private int status = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_job_detail);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("工作详情");
        setLeftClickListener();
        Intent intent = getIntent();
        applyJobId = intent.getStringExtra("applyJobId");
        jobId = intent.getStringExtra("jobId");
        jobNo = intent.getStringExtra("jobNo");
        jobNameTv = (TextView) findViewById(R.id.job_name_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        locationTv = (TextView) findViewById(R.id.location_tv);
        statusTv = (TextView) findViewById(R.id.status_tv);
        btnTv = (TextView) findViewById(R.id.btn_tv);
        listView = (ListView) findViewById(R.id.list_view);
        ((TextView) findViewById(R.id.num_tv)).setText("工作编号：" + (jobNo == null ? "" : jobNo));
        findViewById(R.id.item_ll).setOnClickListener(this);
        btnTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", UserAccount.userId);
            json.put("applyJobId", applyJobId);
            json.put("jobRecordId", jobId);
            json.put("jobNo", jobNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        // Also runs again after a successful change, to refresh the status and records.
        HttpRequest.create(callback).postWithData(REQUEST_DETAIL, Constants.MY_JOB_DETAIL_URL, "PartTimeVo", json);
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestType, String str) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(str);
                if (!HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    showToast(json.optString("msg"));
                } else if (requestType == REQUEST_DETAIL) {
                    showDetail(json.optJSONObject("data"));
                } else if ("true".equals(json.optString("data"))) {
                    // The result returns the caller's own position and pager, or -1 for each when
                    // they were not given. The activity stays open.
                    Intent data = new Intent();
                    data.putExtra("position", getIntent().getIntExtra("position", -1));
                    data.putExtra("pager", getIntent().getIntExtra("pager", -1));
                    // Set before the reload, so a failed reload still leaves the result in place.
                    setResult(100, data);
                    initData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestType, Request httpResponse, Exception e) {
            dismissLoadingDialog();
            showToast("网络连接有问题，请稍后再试...");
        }
    };

    private void showDetail(JSONObject data) {
        if (data == null) {
            return;
        }
        jobNameTv.setText(data.optString("jobName"));
        moneyTv.setText("薪酬：" + data.optString("jobSalaryAmount") + "元/" + data.optString("jobSalaryUnit"));
        locationTv.setText(data.optString("jobLocation"));
        // A missing status gives -1, which hides both the button and the status text.
        status = data.optInt("status", -1);
        statusTv.setText(status >= 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
        btnTv.setVisibility(status == STATUS_APPLYING || status == STATUS_USED ? View.VISIBLE : View.GONE);
        // The text is set even while the button is hidden; with status 1 it reads 不想去.
        btnTv.setText(status == STATUS_APPLYING ? "取消申请" : "不想去");

        ArrayList<MyJobDetailModel> records = new ArrayList<>();
        JSONArray arr = data.optJSONArray("records");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject obj = arr.optJSONObject(i);
            MyJobDetailModel record = new MyJobDetailModel();
            // Every record takes the job name from the outer data object, not from the record
            // itself.
            record.setJobName(data.optString("jobName"));
            record.setJobContent(obj.optString("content"));
            // createDate is reformatted to minute precision with the pattern yyyy-MM-dd HH:mm.
            record.setTime(DateUtils.formatDate(obj.optString("createDate"), "yyyy-MM-dd HH:mm"));
            records.add(record);
        }
        // A new adapter is built on each load and is also given the current status.
        listView.setAdapter(new MyJobDetailAdapter(records, this, status));
    }

    @Override
    public void onClick(View v) {
        // The base class handles its views first, such as back; then this class's two ids are
        // checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_ll:
                Intent intent = new Intent(this, JobDetailActivity.class);
                intent.putExtra("jobRecordId", jobId);
                startActivity(intent);
                break;
            case R.id.btn_tv:
                // The question follows status: 0 asks whether to withdraw the application, any
                // other value asks whether to give up the job.
                String sureText = status == STATUS_APPLYING ? "是否取消此次兼职的工作申请?" : "是否放弃此次工作?";
                showConfirmDialog(sureText, null, "确定", new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.cancel();
                        JSONObject json = new JSONObject();
                        try {
                            json.put("userId", UserAccount.userId);
                            // The current status is sent as the action, so it is 0 from 申请中 and 1
                            // from 已录用.
                            json.put("action", status);
                            json.put("applyJobId", applyJobId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showLoadingDialog();
                        HttpRequest.create(callback).postWithData(REQUEST_ALTER, Constants.JOB_ALTER, "JobAlterVO", json);
                    }
                });
                break;
        }
    }
}
