/*
 * Shows the user's daily sign-in screen: points, consecutive sign-in days, a question to answer
 * for points, a reward progress grid and a list of coupons that can be bought with points. All
 * three network calls (load info, submit answer, exchange coupon) report to the single
 * requestCallback, which tells them apart by request id and updates the views. After an answer or
 * an exchange succeeds, its result dialog is shown, and once the user dismisses it the screen
 * reloads by calling loadSignInInfo again. The chosen answer, question id and point balance are
 * kept in fields between the load and the later clicks.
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
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DialogUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.SpanUtils;
import com.cyvotia.android.model.Answer;
import com.cyvotia.android.model.CardCoupon;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.model.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInActivity extends BaseActivity {
    private static final String TAG = "SignInActivity";
    @BindView(R.id.score_num_tv)
    TextView scoreNumTv;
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
    @BindView(R.id.sign_in_score_change_ll)
    LinearLayout signInScoreChangeLl;
    /**
     * Request ids passed to HttpRequest and echoed back to requestCallback, where the switch uses
     * them to pick how the response body is handled.
     */
    private static final int REQUEST_LOAD_INFO = 0;
    private static final int REQUEST_SUBMIT_ANSWER = 1;
    private static final int REQUEST_EXCHANGE_COUPON = 2;
    private String questionId;
    /**
     * Point balance from the last load, checked locally before a coupon exchange is sent.
     */
    private int accountPoint;
    // 签到状态：0->未签到，需要展示答题；其他->已签到，直接显示已经完成
    private int signStatus;

    /**
     * Coupons from the last load. The list click listener indexes into it by position, so it must
     * match what the adapter shows.
     */
    private List<CardCoupon> coupons;
    /**
     * Used only as a parser for the "coupons" array, so it must exist before the first load
     * response arrives.
     */
    private CardCoupon couponModel;
    @BindView(R.id.sign_in_rule_tv)
    TextView signInRuleTv;

    /**
     * ButterKnife.bind must run before initView and initData, because both touch the bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("签到");
        setLeftClickListener();
        signInRuleTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        couponModel = new CardCoupon();
        loadSignInInfo();
    }

    /**
     * Posts the user id as a plain string body. The response is handled in the REQUEST_LOAD_INFO
     * branch, which turns off the loading dialog this method turns on.
     */
    private void loadSignInInfo() {
        showLoadingDialog();
        String source = UserAccount.userId;
        HttpRequest.create(requestCallback).postWithString(REQUEST_LOAD_INFO, Constants.SIGN_IN_INFO_URL, "String", source);
    }

    /**
     * Shared by every request on this screen. Any non-OK code shows the server's "msg" as a toast,
     * and only an OK code reaches the per-request switch.
     */
    ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestId, String response) {
            dismissLoadingDialog();
            try {
                JSONObject result = new JSONObject(response);
                String resultMsg = result.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(result.optString("code"))) {
                    JSONObject data = result.optJSONObject("data");
                    switch (requestId) {
                        case REQUEST_LOAD_INFO:
                            if (data != null) {
                                // Kept in a field as well as shown, because couponClickListener
                                // compares a coupon's price against it.
                                accountPoint = data.optInt("accountPoint");
                                scoreNumTv.setText("" + accountPoint);
                                answerQuestionDayNumTv.setText(data.optString("signDay"));
                                signStatus = data.optInt("signStatus");

                                questionId = data.optString("questionId");
                                int score = data.optInt("score");

                                // The finished panel shows the plain text. The header shows the
                                // same sentence with the score number picked out in the highlight
                                // colour.
                                answerFinishInfoTv.setText("答题即签到，答对将得" + score + "积分");
                                String colorText = "答题即签到，答对将得" + score + "积分";
                                zhantaiInfoTv.setText(SpanUtils.highlight(CommonUtil.getColorById(R.color.green_22cccc), colorText, "" + score));

                                // A status of 0 shows the question panel. Any other value shows
                                // the finished panel, but the question options below are still
                                // rebuilt whenever the response has answers.
                                if (signStatus == 0) {
                                    signInAnswerQuestionLl.setVisibility(View.VISIBLE);
                                    signInAnswerFinishRl.setVisibility(View.GONE);
                                } else {
                                    signInAnswerQuestionLl.setVisibility(View.GONE);
                                    signInAnswerFinishRl.setVisibility(View.VISIBLE);
                                }

                                List<Answer> questions = new Answer().parseArray(data.optJSONArray("answers"));
                                if (questions != null && questions.size() > 0) {
                                    // load question options
                                    showQuestions(questions, data.optString("questionText"));

                                }

                                // load  progress grid view
                                int signDay = data.optInt("signDay");
                                // Maps consecutive days to a grid level through the thresholds 3,
                                // 7, 14 and 28. For example, signDay 10 fails < 3 and < 7 but
                                // passes < 14, so the level is 2; signDay 28 or more gives 4.
                                int progressLevel = 0;
                                if (signDay < 3) {
                                    progressLevel = 0;
                                } else if (signDay < 7) {
                                    progressLevel = 1;
                                } else if (signDay < 14) {
                                    progressLevel = 2;
                                } else if (signDay < 28) {
                                    progressLevel = 3;
                                } else {
                                    progressLevel = 4;
                                }
                                // The award values arrive as one comma-separated string and are
                                // split into one entry per grid cell for the adapter.
                                String[] awords = data.optString("award").split(",");
                                signInProgreessGv.setAdapter(new SignInGridAdapter(SignInActivity.this, null, progressLevel, awords));
                                //load list data cards
                                coupons = couponModel.parseArray(data.optJSONArray("coupons"));
                                // With no coupons the section is hidden and the handler returns
                                // early, which is fine because this is the last step of the load
                                // branch.
                                if (coupons == null || coupons.size() == 0) {
                                    signInScoreChangeLl.setVisibility(View.GONE);
                                    return;
                                }
                                SingInScoreChangeAdapter adapter = new SingInScoreChangeAdapter(SignInActivity.this, coupons);
                                adapter.setClickListener(couponClickListener);
                                scoreChangeLv.setAdapter(adapter);
                                // Sets the list's height to fit its rows plus a 3dp extra,
                                // presumably so the list lays out at full height rather than
                                // scrolling on its own.
                                CommonUtil.setListViewHeightWithExtra(scoreChangeLv, CommonUtil.dpToPx(3.0f, SignInActivity.this));

                            }


                            break;
                        // The result dialog shows "msg1". The reward fields ("status", "imgUrl",
                        // "par", "msg") are held in finals so the dismiss listener can pass them
                        // on to showRewardDialog.
                        case REQUEST_SUBMIT_ANSWER:
                            // 提交答案后弹出结果对话框，关闭后处理奖励
                            if (data == null) {
                                break;
                            }

                            final String msg = data.optString("msg");
                            final String par = data.optString("par");
                            final String imgUrl = data.optString("imgUrl");
                            String dialogText = data.optString("msg1");
                            final String status = data.optString("status");

                            // An mType of "1" picks the right-answer icon and any other value
                            // picks the fail icon. Either way, dismissing the dialog leads to the
                            // same reward-and-reload path.
                            String mType = data.optString("mType");
                            if ("1".equals(mType)) {
                                // 成功图标的结果弹窗
                                DialogUtil.showSignInDialog(SignInActivity.this, dialogText, R.mipmap
                                        .right_icon, true, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            showRewardDialog(status, imgUrl, par, msg);

                                        }
                                    }
                                );
                            } else {
                                // 失败图标的结果弹窗
                                DialogUtil.showSignInDialog(SignInActivity.this, dialogText, R.mipmap
                                        .zhan_tai_fail_icon, true, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            showRewardDialog(status, imgUrl, par, msg);

                                        }
                                    }
                                );

                            }

                            break;
                        case REQUEST_EXCHANGE_COUPON:
                            // 兑换优惠券，对话框提示结果，关闭后刷新数据
                            if (data == null) {
                                break;
                            }
                            final String couponText = data.optString("msg");
                            String des = data.optString("par");
                            String couponUrl = data.optString("imgUrl");

                            // Dismissing the exchange result dialog reloads the screen, which
                            // refreshes the point balance and the coupon list after spending.
                            DialogUtil.showExchangeSuccessDialog(SignInActivity.this, couponText, couponUrl, des, true, new
                                DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        loadSignInInfo();
                                    }
                                }
                            );

                            break;
                        default:
                            break;

                    }

                } else {
                    // A non-OK code for any request, loads included, shows the server message. The
                    // loading dialog was already dismissed at the top of onSuccess.
                    showToast(resultMsg);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every request shares this single failure path, which closes the loading dialog and shows
        // a generic network error toast without retrying.
        @Override
        public void onFailure(int requestId, Request errorResult, Exception e) {
            dismissLoadingDialog();
            showToast("网络异常，请稍后重试");
        }
    };

    /**
     * 点击提交答题结果
     */
    @OnClick(R.id.submit_tv)
    public void onClick() {
        // Submitting is blocked until an option has been tapped and a question id has been loaded,
        // so the request always carries both ids.
        if (selectedAnswer == null || CommonUtil.isEmptyString(questionId)) {
            showToast("请先选择答案");
            return;
        }
        submitAnswer();
    }

    private void submitAnswer() {
        showLoadingDialog();
        // The JSON body holds the user id, question id and chosen answer id, sent under the
        // "UserSignVO" name. The reply comes back to the REQUEST_SUBMIT_ANSWER branch.
        JSONObject bodyData=new JSONObject();
        try {
            bodyData.put("userId", UserAccount.userId);
            bodyData.put("questionId", questionId);
            bodyData.put("answerId", selectedAnswer.getId());
            HttpRequest.create(requestCallback).postWithData(REQUEST_SUBMIT_ANSWER, Constants.SIGN_IN_SUBMIT_URL,"UserSignVO",bodyData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles only the rule link set up in initView and passes every other view on to the base
     * class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_rule_tv:
                // Opens the sign-in rules page, built by adding a fixed path to the app's base
                // URL, in a web view dialog.
                DialogUtil.showWebViewDialog(this, Constants.BASE + "/h5/signRule.html", true,
                    null);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * A status of "1" means a reward was granted: the coupon dialog opens, and its button both
     * closes the dialog and reloads the screen. Any other status reloads straight away.
     */
    private void showRewardDialog(String status, String imgUrl, String par, String msg) {
        if ("1".equals(status)) { // 有奖励，展示领券弹窗
            DialogUtil.showCouponDialog(this, R.layout.sign_in_quan_dialog, msg, imgUrl, par, false, new
                DialogClickListener() {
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


    /**
     * Each tap on a coupon row first asks the user to confirm the price in points. Only the
     * confirm button goes on to the balance check and the exchange request.
     */
    private ItemClickListener couponClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            // Price and code are read when the row is tapped, so the confirm handler uses the
            // values of that coupon even if the list is reloaded before confirmation.
            final int points = coupons.get(position).getPointPrice();
            final String code = coupons.get(position).getCode();
            showTitledDialog("确定要" + points + "积分兑换该券吗", false, "积分兑换", "", "确定", new DialogClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.cancel();
                }
            }, new DialogClickListener() {
                @Override
                public void onClick(Dialog dialog, View view) {
                    dialog.cancel();
                    // The balance is checked on the client from the last loaded value. For
                    // example, accountPoint 50 against a price of 80 shows the not-enough-points
                    // dialog and sends no request.
                    if (accountPoint >= points) {
                        // 兑换优惠券的接口
                        showLoadingDialog();
                        try {
                            JSONObject bodyData=new JSONObject();
                            bodyData.put("userId", UserAccount.userId);
                            bodyData.put("code", code);

                            HttpRequest.create(requestCallback).postWithData(REQUEST_EXCHANGE_COUPON, Constants
                                .EXCHANGE_COUPON_URL,"UserCouponVO",bodyData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 提示积分不足
                        DialogUtil.showRetryDialog(SignInActivity.this, "积分不足，快去答题赚积分吧", false, new
                            DialogClickListener() {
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

    /**
     * 当前选中的答案
     */
    Answer selectedAnswer = null;

    // 加载题目和选项
    private void showQuestions(final List<Answer> questions, String questionTitle) {
        // Clears any earlier options before adding new ones, so a reload does not stack duplicate
        // buttons in the group.
        subjectTv.setText(questionTitle);
        questionRg.removeAllViews();
        int size = questions.size();
        for (int i = 0; i < size; i++) {
            RadioButton button = new RadioButton(this);
            // Removes the default radio circle and draws the app's own selector drawable to the
            // left of the text instead.
            button.setButtonDrawable(null);
            button.setCompoundDrawables(CommonUtil.getDrawableById(R.drawable.radio_button_school_bg), null, null,
                null);
            button.setCompoundDrawablePadding(CommonUtil.dpToPx(16.0f, this));
            button.setText(questions.get(i).getName());
            // The tag stores the option's index in the questions list, which the click handler
            // uses to find the matching Answer.
            button.setTag(i);
            button.setTextColor(CommonUtil.getColorById(R.color.filter_text_color_333));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // The selection is kept in a field and read later by onClick() when the user
                    // submits.
                    selectedAnswer = questions.get(position);
                    AppLog.error(TAG, "id:" + v.getTag() + ";title:" + ((RadioButton) v).getText().toString());
                }
            });
            questionRg.addView(button);

        }
    }
}
