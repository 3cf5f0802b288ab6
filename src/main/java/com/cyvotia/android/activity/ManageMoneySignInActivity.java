/*
 * Runs a daily sign-in screen: the user answers one question, sees a reward tier based on
 * consecutive sign-in days, and can trade points for coupons. Three POST requests (load, submit
 * answer, exchange coupon) share requestCallback, which switches on the request-type constant to
 * update views or open dialogs. The load response fills signStatus, questionId, accountPoint and
 * coupons, which the submit and exchange actions later read, so a load must finish before either
 * is meaningful. After a submit or an exchange, a chain of dialogs ends in loadSignInInfo, so the
 * screen is redrawn with fresh totals.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.SignInGridAdapter;
import com.cyvotia.android.adapter.SingInScoreChangeAdapter;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.callback.ItemClickListener;
import com.cyvotia.android.model.Answer;
import com.cyvotia.android.model.CardCoupon;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DialogUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.SpanUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageMoneySignInActivity extends BaseActivity {

    private static final String TAG = "SignInActivity";

    @BindView(R.id.score_num_tv)
    TextView scoreNumTv;
    @BindView(R.id.sign_in_rule_tv)
    TextView signInRuleTv;
    @BindView(R.id.answer_question_day_num_tv)
    TextView answerQuestionDayNumTv;
    @BindView(R.id.zhantai_info_tv)
    TextView zhantaiInfoTv;
    @BindView(R.id.subject_tv)
    TextView subjectTv;
    @BindView(R.id.question_rg)
    RadioGroup questionRg;
    @BindView(R.id.submit_tv)
    TextView submitTv;
    @BindView(R.id.sign_in_answer_question_ll)
    LinearLayout signInAnswerQuestionLl;
    @BindView(R.id.answer_finish_info_tv)
    TextView answerFinishInfoTv;
    @BindView(R.id.sign_in_answer_finish_rl)
    RelativeLayout signInAnswerFinishRl;
    @BindView(R.id.score_change_lv)
    ListView scoreChangeLv;
    @BindView(R.id.sign_in_progreess_gv)
    GridView signInProgreessGv;
    @BindView(R.id.manage_money_sign_in_score_change_ll)
    LinearLayout manageMoneySignInScoreChangeLl;
    /**
     * Sign-in state from the last load: 0 means the question has not been answered yet; any other
     * value shows the finished panel.
     */
    private int signStatus;
    /**
     * Question id from the last load; the submit click refuses to send while it is empty.
     */
    private String questionId;
    /**
     * Point balance from the last load; the coupon confirm handler compares it with a coupon's
     * price before sending an exchange.
     */
    private int accountPoint;

    /**
     * Request-type tags passed to HttpRequest and handed back to onSuccess, so one callback can
     * tell the three responses apart.
     */
    private static final int REQUEST_LOAD = 0;
    private static final int REQUEST_SUBMIT = 1;
    private static final int REQUEST_EXCHANGE = 2;

    /**
     * Set only by the radio buttons built in showQuestion; it stays null until the user taps an
     * answer, and the submit click checks for that.
     */
    Answer selectedAnswer = null;
    /**
     * Coupons from the last load; couponClickListener indexes into it by list position, so it must
     * match the adapter's list.
     */
    private List<CardCoupon> coupons;
    /**
     * Used only to call parseArray on the coupon JSON; it is created in initData before the first
     * load so the load response can use it.
     */
    private CardCoupon couponParser;


    /**
     * Every response path starts by dismissing the loading dialog that the request opened, so the
     * dialog never outlives its request.
     */
    ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestType, String response) {
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.optString("msg");
                // Only a code equal to the OK result code reaches the per-request handling; any
                // other code shows the server's msg as a toast.
                if (HttpRequest.ResultCode.OK.code.equals(jsonObject.optString("code"))) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    switch (requestType) {
                        case REQUEST_LOAD:
                            // A load reply without a data object leaves every view as it was.
                            if (dataJson != null) {
                                accountPoint = dataJson.optInt("accountPoint");
                                scoreNumTv.setText(accountPoint + "");
                                answerQuestionDayNumTv.setText(dataJson.optString("signDay"));
                                signStatus = dataJson.optInt("signStatus");
                                questionId = dataJson.optString("questionId");
                                int score = dataJson.optInt("score");
                                answerFinishInfoTv.setText("答题即签到，答对将得" + score + "积分");
                                // Same sentence as the finished-panel text, but with the score
                                // digits coloured red; for example, score 5 highlights "5" inside
                                // "…答对将得5积分".
                                zhantaiInfoTv.setText(SpanUtils.highlight(CommonUtil.getColorById(R.color.red_ff5544), "答题即签到，答对将得" + score + "积分", score + ""));
                                // Shows either the question panel or the already-answered panel,
                                // never both.
                                if (signStatus == 0) {//未答题
                                    signInAnswerQuestionLl.setVisibility(View.VISIBLE);
                                    signInAnswerFinishRl.setVisibility(View.GONE);
                                } else {//已经答题了
                                    signInAnswerQuestionLl.setVisibility(View.GONE);
                                    signInAnswerFinishRl.setVisibility(View.VISIBLE);
                                }
                                Answer answer = new Answer();
                                List<Answer> answers = answer.parseArray(dataJson.optJSONArray("answers"));
                                // With no answers, showQuestion is skipped, so the radio group
                                // keeps whatever buttons it already held.
                                if (answers != null && answers.size() > 0) {
                                    showQuestion(answers, dataJson.optString("questionText"));
                                }
                                //设置奖励
                                int signDay = dataJson.optInt("signDay");//总的连续签到天数
                                // Maps the streak to a tier: 0–2 days gives 0, 3–6 gives 1, 7–13
                                // gives 2, 14–27 gives 3, 28 or more gives 4. For example, signDay
                                // 10 gives rewardLevel 2.
                                int rewardLevel = 0;
                                if (signDay >= 3 && signDay < 7) {
                                    rewardLevel = 1;
                                } else if (signDay >= 7 && signDay < 14) {
                                    rewardLevel = 2;
                                } else if (signDay >= 14 && signDay < 28) {
                                    rewardLevel = 3;
                                } else if (signDay >= 28) {
                                    rewardLevel = 4;
                                }
                                // The award string is split on commas, so "5,10,20" becomes three
                                // entries, which go to the grid adapter together with the tier.
                                String[] awards = dataJson.optString("award").split(",");
                                signInProgreessGv.setAdapter(new SignInGridAdapter(ManageMoneySignInActivity.this, null, rewardLevel, awards));//设置奖励
                                //设置积分兑换选项
                                coupons = couponParser.parseArray(dataJson.optJSONArray("coupons"));
                                if (coupons != null && coupons.size() != 0) {
                                    SingInScoreChangeAdapter scoreChangeAdapter = new SingInScoreChangeAdapter(ManageMoneySignInActivity.this, coupons);
                                    // Row taps on the exchange list go to couponClickListener,
                                    // which reads the same coupons list by position.
                                    scoreChangeAdapter.setClickListener(couponClickListener);
                                    scoreChangeLv.setAdapter(scoreChangeAdapter);
                                    CommonUtil.setListViewHeightWithExtra(scoreChangeLv, CommonUtil.dpToPx(3.0F, ManageMoneySignInActivity.this));
                                } else {
                                    // With no coupons, the whole exchange section is hidden rather
                                    // than shown empty.
                                    manageMoneySignInScoreChangeLl.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case REQUEST_SUBMIT:
                            // Without data, no dialog appears and the screen is not reloaded.
                            if (dataJson == null) {
                                break;
                            }
                            final String dailogMsg = dataJson.optString("msg");
                            final String par = dataJson.optString("par");
                            final String imgUrl = dataJson.optString("imgUrl");
                            String dialogText = dataJson.optString("msg1");
                            // Passed to showRewardDialog, where "1" adds a coupon dialog before
                            // the reload.
                            final String couponStatus = dataJson.optString("status"); //1\0
                            String mType = dataJson.optString("mType"); //1\0
                            // mType "1" picks the correct-answer icon, and any other value picks
                            // the fail icon. Both dialogs lead, on dismiss, to the same
                            // showRewardDialog call.
                            if ("1".equals(mType)) {
                                DialogUtil.showSignInDialog(ManageMoneySignInActivity.this, dialogText, R.mipmap.right_icon, true, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        showRewardDialog(couponStatus, imgUrl, par, dailogMsg);
                                    }
                                });
                            } else {
                                DialogUtil.showSignInDialog(ManageMoneySignInActivity.this, dialogText, R.mipmap.zhan_tai_fail_icon, true, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        showRewardDialog(couponStatus, imgUrl, par, dailogMsg);
                                    }
                                });
                            }
                            break;
                        case REQUEST_EXCHANGE:
                            if (dataJson == null) {
                                break;
                            }
                            // par is the coupon code and is shown together with the image in the
                            // success dialog; dismissing that dialog reloads the page so the point
                            // balance drops.
                            String successMsg = dataJson.optString("msg");
                            String coupanId = dataJson.optString("par");
                            String imgUl = dataJson.optString("imgUrl");
                            DialogUtil.showExchangeSuccessDialog(ManageMoneySignInActivity.this, successMsg, imgUl, coupanId, true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    loadSignInInfo();
                                }
                            });
                            break;
                    }
                } else {
                    showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestType, Request HttpResponse, Exception e) {
            // Any transport failure shows the same generic network-error toast, whatever the
            // request type.
            dismissLoadingDialog();
            showToast("网络异常，请稍后重试");
        }
    };


    /**
     * Handles a tap on a coupon row: it reads that coupon's price and code, then asks for
     * confirmation before exchanging.
     */
    private ItemClickListener couponClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int itemPosition) {
            final int points = coupons.get(itemPosition).getPointPrice();
            final String code = coupons.get(itemPosition).getCode();
            showConfirmDialog("确定要" + points + "积分兑换该券吗", false, "积分兑换", "", "确定", new DialogClickListener() {//取消
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.cancel();
                }
            }, new DialogClickListener() {//确定
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.cancel();
                    // Local balance check against the last loaded accountPoint. For example, with
                    // 80 points and a price of 100, a retry dialog opens and no request is sent.
                    if (accountPoint >= points) {
                        showLoadingDialog();
                        try {
                            JSONObject modelJson = new JSONObject();
                            modelJson.put("userId", UserAccount.userId);
                            modelJson.put("code", code);
                            // The reply comes back through requestCallback under REQUEST_EXCHANGE.
                            HttpRequest.create(requestCallback).postWithData(REQUEST_EXCHANGE, Constants.COUPON_EXCHANGE, "UserCouponVO", modelJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtil.showRetryDialog(ManageMoneySignInActivity.this, "积分不足，快去答题赚积分吧", false, new DialogClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                dialog.cancel();
                            }
                        });
                    }
                }
            });
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_money_sign_in);
        // Binding must happen before initView, because initView uses signInRuleTv, which only
        // binding assigns.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("签到");
        setLeftClickListener();
        // Rule clicks go through onClick(View) below, while the submit button uses the annotated
        // no-argument onClick.
        signInRuleTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        couponParser = new CardCoupon();
        // Each later reload also goes through this method, so the loading dialog and the request
        // type stay the same.
        loadSignInInfo();
    }

    //请求签到信息
    private void loadSignInInfo() {
        showLoadingDialog();
        // Sends the bare user id string rather than a JSON object.
        HttpRequest.create(requestCallback).postWithString(REQUEST_LOAD, Constants.SIGN_IN_INFO, "String", UserAccount.userId);
    }


    //提交答案
    private void submitAnswer() {
        showLoadingDialog();
        try {
            JSONObject modelJson = new JSONObject();
            modelJson.put("userId", UserAccount.userId);
            modelJson.put("questionId", questionId);
            // selectedAnswer is non-null here only because the submit click checks it before
            // calling this method.
            modelJson.put("answerId", selectedAnswer.getId());
            HttpRequest.create(requestCallback).postWithData(REQUEST_SUBMIT, Constants.SIGN_IN_SUBMIT, "UserSignVO", modelJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_rule_tv:
                // Opens the rule page, served under Constants.BASE, in a web view dialog.
                DialogUtil.showWebViewDialog(this, Constants.BASE + "/h5/signRule.html", true, null);
                break;
            default:
                super.onClick(v);
        }
    }

    @OnClick(R.id.submit_tv)
    public void onClick() {
        // Submitting needs both a loaded question and a chosen answer; otherwise a toast asks the
        // user to pick one.
        if (CommonUtil.isEmptyString(questionId) || selectedAnswer == null) {
            showToast("请先选择答案");
        } else {
            submitAnswer();
        }
    }

    //展示奖励
    private void showRewardDialog(String couponStatus, String imgUrl, String couponCode, String message) {
        if ("1".equals(couponStatus)) {//奖券
            DialogUtil.showCouponDialog(ManageMoneySignInActivity.this, R.layout.manage_sign_in_quan_dialog, message, imgUrl, couponCode, false, new DialogClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.cancel();
                    loadSignInInfo();
                }
            });
        } else {
            loadSignInInfo();
        }
    }


    //显示今日试题
    private void showQuestion(final List<Answer> answers, String s) {
        subjectTv.setText(s);
        // Clearing first keeps a reload from adding a second set of buttons.
        questionRg.removeAllViews();
        int size = answers.size();
        for (int i = 0; i < size; i++) {
            RadioButton rb = new RadioButton(this);
            // Hides the default radio circle and puts the given drawable to the left of the text
            // instead.
            rb.setButtonDrawable(null);
            rb.setCompoundDrawables(CommonUtil.getDrawableById(R.drawable.radio_red_button_school_bg), null, null, null);
            rb.setCompoundDrawablePadding(CommonUtil.dpToPx(16.0F, this));
            rb.setText(answers.get(i).getName());
            rb.setTextColor(CommonUtil.getColorById(R.color.filter_text_color_333));
            rb.setTag(Integer.valueOf(i));
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the list index, so index 2 selects answers.get(2).
                    int id = (Integer) v.getTag();
                    selectedAnswer = answers.get(id);
                    AppLog.error(TAG, "id:" + v.getTag() + ";title:" + ((RadioButton) v).getText().toString());
                }
            });
            questionRg.addView(rb);
        }
    }
}
