/*
 * Shows one part-time job's details and lets the user collect it, remove it from the collection,
 * or apply for it. The job is identified by the record id passed in the starting Intent. onCreate
 * binds the views, then initData posts the load request. Every request goes through the shared
 * resultListener, which routes each response by its action constant back to the UI. showDetail
 * fills the views and stores companyId, collectState and applyState, which the later click
 * handlers read, so collect and apply only carry a company id after a load has succeeded.
 */
package com.cyvotia.android.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.db.CityTableDao;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.JobDetailModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.CircleImageView;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兼职详情
 */
public class JobDetailActivity extends BaseActivity {
    private static final String TAG = "JobDetailActivity";
    /**
     * Action codes sent with each request and handed back to resultListener, which switches on
     * them. Each must stay distinct, and a code with no case falls to default and is ignored.
     */
    private static final int ACTION_LOAD = 0;
    private static final int ACTION_APPLY = 1;
    private static final int ACTION_COLLECT = 2;
    private static final int ACTION_UNCOLLECT = 3;
    /**
     * 公司头像
     */
    private ImageView companyIconIv;
    /**
     * 工作名称
     */
    private TextView jobNameTv;
    /**
     * 时间
     */
    private TextView jobSubTimeTv;
    /**
     * 是否热门
     */
    private ImageView hotIv;
    /**
     * 金额
     */
    private TextView moneyTv;
    /**
     * 工作地址
     */
    private TextView jobWorkAddressTv;
    /**
     * 工作时间
     */
    private TextView jobWorkTimeTv;
    /**
     * 已有多少人报名
     */
    private TextView jobYesPersonTv;
    /**
     * 时间单位
     */
    private TextView accountTypeTv;
    private TextView jobTypeNameTv;
    private TextView jobWorkTimeTv2;
    private TextView jobPersonNumTv;
    private TextView jobWorkAddressDetailTv;
    private TextView postRequestTv;
    private RelativeLayout checkCompanyRl;
    private CircleImageView companyHeadIv;
    private TextView companyNameTv;
    private ImageView authenticationIv;
    private TextView companyAddressTv;
    private TextView companyTypeTv;
    private TextView companyStarTv;
    private RelativeLayout footRl;
    /**
     * 星星图标
     */
    private ImageView starIv;
    /**
     * 星星提示
     */
    private TextView starTv;
    private LinearLayout collectLl;
    private TextView enterBtn;
    /**
     * 遮罩页面
     */
    private View maskingView;
    private RelativeLayout registerRl;
    /**
     * 关闭按钮
     */
    private ImageView closeIv;
    /**
     * 留言
     */
    private EditText leaveMsgEt;
    private CheckBox stateCheckBox;
    private TextView rulesTv;
    private Button sureBtn;
    /**
     * Company id from the last successful load. It is null until then, and both the collect and
     * apply requests send it.
     */
    private String companyId;
    /**
     * 是否收藏 0，没有收藏，1已经收藏
     */
    private int collectState;
    /**
     * 是否申请：0，没有申请，1，已经申请
     */
    private int applyState;
    private LinearLayout stateLl;
    /**
     * Created empty in initData and replaced by the parsed model in showDetail. The company click
     * handler reads its company id.
     */
    private JobDetailModel jobDetail;
    /**
     * One callback serves all four requests. onSuccess always dismisses the loading dialog first,
     * then parses the body as a JSON object with code, msg and data, and compares code with
     * HttpRequest's OK code.
     */
    ApiCallBack resultListener = new ApiCallBack() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onSuccess(int action, String result) {
            dismissLoadingDialog();
            switch (action) {
                case ACTION_LOAD:
                    showDetail(result);
                    break;
                case ACTION_APPLY:
                    try {
                        JSONObject jo = new JSONObject(result);
                        String code = jo.optString("code");
                        String msg = jo.optString("msg");
                        if (HttpRequest.ResultCode.OK.code.equals(code)) {
                            String data = jo.optString("data");
                            // Only a data value of exactly "true" counts as applied. The button is
                            // then locked, and the job name and salary are read back from the
                            // views showDetail filled and passed to JobApplyActivity, after which
                            // this screen finishes. An OK code with any other data changes nothing
                            // and shows no message.
                            if ("true".equals(data)) {
                                enterBtn.setText("已申请");
                                enterBtn.setEnabled(false);
                                Intent intent = new Intent(JobDetailActivity.this, JobApplyActivity.class);
                                intent.putExtra("info", jobNameTv.getText().toString());
                                intent.putExtra("money", moneyTv.getText().toString());
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only logged, and the UI stays as it
                        // was.
                        e.printStackTrace();
                    }
                    break;
                case ACTION_COLLECT:
                    try {
                        JSONObject jo = new JSONObject(result);
                        String code = jo.optString("code");
                        // The icon, the label and collectState change only on an OK code, but the
                        // server message is toasted either way.
                        if (HttpRequest.ResultCode.OK.code.equals(code)) {
                            starIv.setImageResource(R.mipmap.collection_green);
                            starTv.setText("已收藏");
                            collectState = 1;
                        }
                        String msg = jo.optString("msg");
                        showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case ACTION_UNCOLLECT:
                    try {
                        JSONObject jo = new JSONObject(result);
                        String code = jo.optString("code");
                        // Mirrors the collect branch: on OK it restores the plain icon, the "收藏"
                        // label and state 0, and it shows the message in every case.
                        if (HttpRequest.ResultCode.OK.code.equals(code)) {
                            starIv.setImageResource(R.mipmap.collection);
                            starTv.setText("收藏");
                            collectState = 0;
                        }
                        String msg = jo.optString("msg");
                        showToast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure(int action, Request httpResponse, Exception exception) {
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_detail);
        initViews();
        initData();
    }

    @Override
    public void initViews() {

        setTitleText("兼职详情");
        setLeftClickListener();
        companyIconIv = (ImageView) findViewById(R.id.company_icon_iv);
        jobNameTv = (TextView) findViewById(R.id.job_name_tv);
        // Caps the job name width by the app's recorded screen width. A width of 719 gets 120dp
        // and 720 gets 190dp, and dpToPx converts the value to pixels for this display's density.
        if (MyApplication.getInstance().screenWidth < 720) {
            jobNameTv.setMaxWidth(CommonUtil.dpToPx(120.0F, this));
        } else {
            jobNameTv.setMaxWidth(CommonUtil.dpToPx(190.0F, this));
        }
        jobSubTimeTv = (TextView) findViewById(R.id.job_sub_time_tv);
        hotIv = (ImageView) findViewById(R.id.hot_iv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        jobWorkAddressTv = (TextView) findViewById(R.id.job_work_address);
        jobWorkTimeTv = (TextView) findViewById(R.id.job_work_time_tv);
        jobYesPersonTv = (TextView) findViewById(R.id.job_yes_person_tv);
        accountTypeTv = (TextView) findViewById(R.id.account_type_tv);

        jobTypeNameTv = (TextView) findViewById(R.id.job_type_name_tv);
        jobWorkTimeTv2 = (TextView) findViewById(R.id.job_work_time_tv2);
        jobPersonNumTv = (TextView) findViewById(R.id.job_person_num_tv);
        jobWorkAddressDetailTv = (TextView) findViewById(R.id.job_work_address_detail);
        // Views that get this activity as listener are dispatched by id in onClick. Ids not
        // handled there go to BaseActivity's onClick.
        jobWorkAddressDetailTv.setOnClickListener(this);
        postRequestTv = (TextView) findViewById(R.id.post_request_tv);
        checkCompanyRl = (RelativeLayout) findViewById(R.id.check_company_rl);
        checkCompanyRl.setOnClickListener(this);
        companyHeadIv = (CircleImageView) findViewById(R.id.company_head_iv1);
        companyNameTv = (TextView) findViewById(R.id.company_name_tv);
        authenticationIv = (ImageView) findViewById(R.id.is_authentication_iv);
        companyAddressTv = (TextView) findViewById(R.id.company_address_tv);
        companyTypeTv = (TextView) findViewById(R.id.company_type_tv);
        companyStarTv = (TextView) findViewById(R.id.company_star_tv);
        footRl = (RelativeLayout) findViewById(R.id.foot_rl);
        starIv = (ImageView) findViewById(R.id.star_iv);
        starTv = (TextView) findViewById(R.id.star_tv);
        collectLl = (LinearLayout) findViewById(R.id.collect_iv);
        collectLl.setOnClickListener(this);
        enterBtn = (TextView) findViewById(R.id.enter_btn);
        enterBtn.setOnClickListener(this);
        maskingView = findViewById(R.id.masking_view);
        registerRl = (RelativeLayout) findViewById(R.id.rigister_rl);

        closeIv = (ImageView) findViewById(R.id.close_iv);
        closeIv.setOnClickListener(this);
        leaveMsgEt = (EditText) findViewById(R.id.leave_msg_et);
        stateLl = (LinearLayout) findViewById(R.id.state_ll);
        stateCheckBox = (CheckBox) findViewById(R.id.imageview_state);
        rulesTv = (TextView) findViewById(R.id.textview_rules);
        sureBtn = (Button) findViewById(R.id.sure);
        sureBtn.setOnClickListener(this);

    }

    /**
     * 传递过来的兼职ID
     */
    private String jobRecordId = "";

    @Override
    public void initData() {
        // Without an Intent there is no job id to load, so the screen closes before any request is
        // made.
        if (getIntent() == null) {
            finish();
            return;
        }
        // This is null if the extra is missing, and it is sent as is in the load, collect,
        // uncollect and apply requests.
        jobRecordId = getIntent().getStringExtra("jobRecordId");
        jobDetail = new JobDetailModel();
        requestDetail();
    }

    private void requestDetail() {
        showLoadingDialog();
        JSONObject params = new JSONObject();
        try {
            // The body holds the job id and the current user id. It is posted under the name
            // "PartTimeVo" with ACTION_LOAD, so the reply reaches showDetail through
            // resultListener.
            params.put("jobRecordId", jobRecordId);
            params.put("userId", UserAccount.userId);
            HttpRequest.create(resultListener).postWithData(ACTION_LOAD,
                    Constants.JOB_DETAIL, "PartTimeVo", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示页面的内容
     */
    private void showDetail(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String code = jo.optString("code");
            String msg = jo.optString("msg");
            // Only an OK code fills the views. Otherwise the server message is toasted and the
            // layout keeps its defaults.
            if (HttpRequest.ResultCode.OK.code.equals(code)) {
                JSONObject object = jo.optJSONObject("data");
                // The parse result replaces jobDetail, so later clicks read the loaded company id.
                jobDetail = jobDetail.parseJobDetail(object);
                ImageLoader.getInstance().displayImage(jobDetail.getIcon(), companyIconIv,
                        DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.circle_gary));
                jobNameTv.setText(jobDetail.getJobName());
                //计算时间
                String createDate = DateUtils.formatDate(new Date(jobDetail.getCreateDate()));
                jobSubTimeTv.setText(createDate);
                moneyTv.setText(jobDetail.getJobSalaryAmount());
                // Builds the sign-up line around the head count; for example, a count of 5 gives
                // "已有 5 人报名".
                jobYesPersonTv.setText("已有 " + jobDetail.getHeadCount() + " 人报名");
                //单位
                accountTypeTv.setText(jobDetail.getJobSalaryUnit());
                jobWorkTimeTv.setText(jobDetail.getJobDate());
                jobWorkTimeTv2.setText(jobDetail.getJobTime());
                jobPersonNumTv.setText(jobDetail.getJobPeopleNumber());

                jobWorkAddressDetailTv.setText(jobDetail.getJobLocation());
                // The regex matches the two characters backslash and n as they arrive in the text.
                // The replacement, an escaped newline, puts a real line break there, so the four
                // characters a, backslash, n, b become a, line break, b.
                String requirement = jobDetail.getJobRequirementContent()
                        .replaceAll("\\\\n", "\\\n");
                postRequestTv.setText(requirement);
                ImageLoader.getInstance().displayImage(jobDetail.getCompanyLogoBig(), companyHeadIv,
                        DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.circle_gary));
                // The city name comes from the local city table, looked up by the job's city id,
                // not from the response.
                CityTableDao cityDao = new CityTableDao(this);
                companyAddressTv.setText(cityDao.getNameByCode(jobDetail.getCityId()));
                companyNameTv.setText(jobDetail.getCompanyName());
                companyId = jobDetail.getCompanyId();
                jobTypeNameTv.setText(jobDetail.getJobType());
                // Only state 1 switches the collect icon and label; 0 keeps the layout defaults.
                // The stored value also decides in onClick whether a tap collects or uncollects.
                collectState = jobDetail.getIsCollect();
                if (collectState == 1) {
                    starTv.setText("已收藏");
                    starIv.setImageResource(R.mipmap.collection_green);
                }
                // Once applied (1), the apply button is locked and relabelled; any other value
                // leaves it tappable.
                applyState = jobDetail.getIsApplyl();
                if (applyState == 1) { //已经申请
                    enterBtn.setText("已申请");
                    enterBtn.setEnabled(false);
                }
                int isAuth = jobDetail.getIsAuth();
                // The verified badge is hidden only for 0 and shows for any other value.
                if (isAuth == 0) {
                    authenticationIv.setVisibility(View.GONE);
                } else {
                    authenticationIv.setVisibility(View.VISIBLE);
                }
            } else {
                showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_company_rl: //查看公司
                startActivity(CompanyDetailNewActivity.createIntent(JobDetailActivity.this, jobDetail.getCompanyId()));
                break;
            case R.id.collect_iv: //收藏
                // Collect and apply both require every verification to pass. Otherwise a dialog
                // leading to UPriceNewActivity appears, and if neither the pending nor the
                // rejected check holds, the tap does nothing.
                if (UserAccount.isAllVerified()) {
                    // State 0 sends a collect request and state 1 sends an uncollect request
                    // through onRetry. Other values send nothing, and the state changes only when
                    // the server replies OK.
                    if (collectState == 0) {
                        requestCollect();
                    } else if (collectState == 1) {
                        onRetry();
                    }
                } else if (UserAccount.hasAuthPending()) {
                    showAuthDialog("您有基础认证未通过，快去修改吧！", "去修改");
                } else if (UserAccount.hasRejectedAuth()) {
                    showAuthDialog("您基础认证还未做完，快去认证吧！", "去认证");
                }
                break;
            case R.id.enter_btn: //申请入职
                if (UserAccount.isAllVerified()) {
                    // The apply request goes out only after the user confirms. The dialog is
                    // cancelled first, then requestApply runs.
                    showConfirmDialog("您是否确认申请此次兼职?",
                            null, "确定", new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    dialog.cancel();
                                    requestApply();
                                }
                            });
                } else if (UserAccount.hasAuthPending()) {
                    showAuthDialog("您有基础认证未通过，快去修改吧！", "去修改");
                } else if (UserAccount.hasRejectedAuth()) {
                    showAuthDialog("您基础认证还未做完，快去认证吧！", "去认证");
                }
                break;
            case R.id.close_iv: //关闭
                // Hides the overlay and its panel together, so neither is left showing without the
                // other.
                maskingView.setVisibility(View.GONE);
                registerRl.setVisibility(View.GONE);
                break;
            case R.id.sure:
                break;
            case R.id.textview_rules:
                break;
            case R.id.title_right_tv:
                break;
            case R.id.job_work_address_detail:
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 收藏
     */
    private void requestCollect() {
        // The collect request carries the user, company and job ids. companyId is the value stored
        // by showDetail, so it is null before a load succeeds.
        showLoadingDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", UserAccount.userId);
            params.put("companyId", companyId);
            params.put("jobRecordId", jobRecordId);
            HttpRequest.create(resultListener).postWithData(ACTION_COLLECT,
                    Constants.COLLECT, "PartTimeVo", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消收藏
     */
    private void onRetry() {
        // Sends the uncollect request with only the user and job ids. Its reply is handled under
        // ACTION_UNCOLLECT, which resets the icon and sets collectState to 0.
        showLoadingDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", UserAccount.userId);
            params.put("jobRecordId", jobRecordId);
            HttpRequest.create(resultListener).postWithData(ACTION_UNCOLLECT,
                    Constants.UNCOLLECT, "PartTimeVo", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请兼职
     */
    private void requestApply() {
        // Sends the same three ids as collect. An OK reply with data "true" hands over to
        // JobApplyActivity and closes this screen.
        showLoadingDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", UserAccount.userId);
            params.put("companyId", companyId);
            params.put("jobRecordId", jobRecordId);
            HttpRequest.create(resultListener).postWithData(ACTION_APPLY,
                    Constants.APPLY, "PartTimeVo", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示对话框
     */
    private void showAuthDialog(String content, String positiveButton) {
        // The left button only closes the dialog. The right button, labelled by the caller, closes
        // it and opens UPriceNewActivity.
        showTwoButtonDialog(content, false,
                "取消", positiveButton,
                new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.cancel();
                    }
                },
                new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.cancel();
                        Intent intent = new Intent(JobDetailActivity.this, UPriceNewActivity.class);
                        startActivity(intent);
                    }
                });
    }
}
