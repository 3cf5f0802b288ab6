/*
 * Shows one course's credit detail and lets the user apply for it. initData reads the lesson id
 * from the intent and posts it with the user id. A successful reply builds the header, lesson info
 * and student sections into the main layout and reveals the bottom bar. The loaded EducationDetail
 * is shared by the view-building code and the click handler, so the more-info row and the apply
 * button read real values only after the reply arrives. Applying checks the course status, the
 * user's verification state and credit score. It then opens the staging screen, a credit-promotion
 * dialog or a verification dialog.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.EducationDetail;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DialogUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.SpanUtils;
import com.cyvotia.android.widge.EducationHeadView;
import com.cyvotia.android.widge.EducationStudentView;
import com.cyvotia.android.widge.LessonInfoView;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育信用详情
 */

public class EducationCreditDetailActivity extends BaseActivity {
    /**
     * mainLayout receives the section views built in showDetail; downLayout is the bottom bar,
     * made visible only in showDetail.
     */
    private LinearLayout mainLayout,downLayout;
    private RelativeLayout moreLessonInfoRl;
    private EducationHeadView headerView;
    private LessonInfoView infoView;
    private EducationStudentView ruleView;
    private TextView applyCreditTv,buyTv;
    /**
     * Starts as an empty instance in initData and is replaced by the parsed reply, so before the
     * reply the click handler reads an empty detail.
     */
    private EducationDetail detail;
    /**
     * Read from the "id" extra that createIntent writes, and sent unchanged as the request's id.
     */
    private String lessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_credit_detail);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("课程介绍");
        setLeftClickListener();

        mainLayout = (LinearLayout) findViewById(R.id.main_ll);
        downLayout = (LinearLayout) findViewById(R.id.down_ll);
        moreLessonInfoRl = (RelativeLayout) findViewById(R.id.more_lesson_info_rl);
        // The more-info row and the apply button route to this activity's onClick; buyTv gets no
        // listener here and is only recolored in showDetail.
        moreLessonInfoRl.setOnClickListener(this);

        applyCreditTv = (TextView) findViewById(R.id.apply_credit_tv);
        buyTv = (TextView) findViewById(R.id.buy_tv);

        applyCreditTv.setOnClickListener(this);
    }

    /**
     * Builds the launch intent; the "id" key must match the one initData reads.
     */
    public static Intent createIntent(Context context,String id){
        Intent intent = new Intent(context,EducationCreditDetailActivity.class);
        intent.putExtra("id",id);
        return intent;
    }

    @Override
    public void initData() {
        detail = new EducationDetail();
        lessonId = getIntent().getStringExtra("id");
        requestDetail();
    }

    private void requestDetail() {
        // The loading dialog opened here is closed by detailCallback on both success and failure.
        showLoadingDialog();
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",lessonId);
            jsonObject.put("userId", UserAccount.userId);
            // Posts the lesson id and the static UserAccount.userId to TRAIN_DETAIL; the reply
            // arrives later in detailCallback.
            HttpRequest.create(detailCallback).postWithData(0,
                    Constants.TRAIN_DETAIL, "TrainDetailVO", jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    ApiCallBack detailCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int statusCode, String response) {
            dismissLoadingDialog();

            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.optString("msg");
                String code = jsonObject.optString("code");

                // Only a code equal to ResultCode.OK builds the page; any other code shows the
                // reply's msg as a toast and leaves the page empty, and a JSON parse error is only
                // printed.
                if (HttpRequest.ResultCode.OK.code.equals(code)) {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    // fromJson's return value replaces detail, so all later reads use the object
                    // built from the "data" field.
                    detail = detail.fromJson(jsonData);
                    showDetail();
                }else {
                    showToast(jsonObject.optString("msg"));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Request error, Exception exception) {
            dismissLoadingDialog();
        }
    };

    /*显示详情*/
    private void showDetail(){
        // Each call appends three section views to mainLayout, each followed by a 15f transparent
        // divider; it runs once per successful reply, and a second call would append a second set.
        headerView = new EducationHeadView(this);
        headerView.bindData(detail);
        mainLayout.addView(headerView.getView());

        mainLayout.addView(CommonUtil.createDividerWithColor(this, 15f, R.color.transparent));

        infoView = new LessonInfoView(this);
        infoView.setLessons(detail.getCourseDescription());
        mainLayout.addView(infoView.getView());

        mainLayout.addView(CommonUtil.createDividerWithColor(this, 15f, R.color.transparent));

        ruleView = new EducationStudentView(this);
        ruleView.setStudents(detail.getApplicableStudent());
        mainLayout.addView(ruleView.getView());

        mainLayout.addView(CommonUtil.createDividerWithColor(this, 15f, R.color.transparent));

        // Status "1" greys both bottom texts; the apply handler acts only on status "0", so under
        // any other status a tap does nothing.
        downLayout.setVisibility(View.VISIBLE);
        if ("1".equals(detail.getStatus())) {
            buyTv.setTextColor(getResources().getColor(R.color.gray_999));
            applyCreditTv.setTextColor(getResources().getColor(R.color.gray_666));
            applyCreditTv.setBackgroundColor(getResources().getColor(R.color.gray_aaaaaa));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more_lesson_info_rl:
                startActivity(EducactionMoreInfoActivity.newIntent(this,
                        detail.getLearnTarget(),detail.getCourseContent(),
                        detail.getOpenRule(),detail.getCourseFeatures()));
                break;
            case R.id.apply_credit_tv:
                // Both strings must hold plain integers, since Integer.parseInt throws
                // NumberFormatException otherwise; these parses run on every apply tap, before the
                // status check.
                int value = Integer.parseInt(UserAccount.hometown);//信用分
                int needScore = Integer.parseInt(detail.getNeedScore());//申请信用需要的信用分
                if ("0".equals(detail.getStatus())) {
                    // Fully verified users go on to the score check; otherwise a pending or a
                    // rejected verification each shows a dialog, and a user in none of these
                    // states gets no response.
                    if (UserAccount.isAllVerified()) {
                        if (value < needScore) {
                            // Example: needScore 600 and value 550 give diff 50, which appears in
                            // the message and is highlighted in green together with the user's
                            // level.
                            final int diff = needScore - value;
                            String msg = "信用要求" + detail.getApplyLimit() + "，您当前等级为" + UserAccount.level + ",\n信用分还需" + diff + "分";
                            final SpannableString content = SpanUtils.highlightText(CommonUtil.getColorById(R.color.green_22cccc), msg, new String[]{UserAccount.level, String.valueOf(diff)});
                            // The first character of applyLimit, upper-cased, picks the icon: "b…"
                            // becomes "B" and gives the B icon, "A…" the A icon, anything else
                            // keeps the C icon; an empty applyLimit makes substring throw.
                            final String requiredLevel = detail.getApplyLimit().substring(0, 1).toUpperCase();
                            int levelIcon = R.mipmap.credit_c_icon;
                            if ("B".equals(requiredLevel)) {
                                levelIcon = R.mipmap.credit_b_icon;
                            } else if ("A".equals(requiredLevel)) {
                                levelIcon = R.mipmap.credit_a_icon;
                            }
                            DialogUtil.showCreditLevelDialog(this,content,levelIcon, false, new DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View view) {
                                    // The dialog's button closes it and opens
                                    // CreditPromoteActivity.
                                    dialog.cancel();
                                    startActivity(new Intent(EducationCreditDetailActivity.this, CreditPromoteActivity.class));
                                }
                            });
                        } else {
                            // The score is high enough, so the staging screen opens with the
                            // course id as its loan package id and a fixed title.
                            startActivity(EducationStagingCreditActivity.createIntent(
                                    this, detail.getId(), "教育分期"));
                        }
                    }else if (UserAccount.hasAuthPending()){
                        showCreditDialog("您有基础认证未通过，快去修改吧！","去修改");
                    } else if (UserAccount.hasRejectedAuth()){
                        showCreditDialog("您基础认证还未做完，快去认证吧！","去认证");
                    }
                }
                break;

            default:
                // Ids not handled above go to BaseActivity's onClick.
                super.onClick(v);
                break;
        }
    }

    /**
     * Two-button dialog with a fixed cancel label and the given confirm label; both buttons close
     * it, and only the confirm button then opens UPriceNewActivity.
     */
    private void showCreditDialog(String msg,String text){
        showTwoButtonDialog(msg, false, "取消", text, new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.cancel();
            }
        }, new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.cancel();

                Intent intent = new Intent(EducationCreditDetailActivity.this, UPriceNewActivity.class);
                startActivity(intent);
            }
        });
    }
}
