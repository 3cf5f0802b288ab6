/*
 * Shows the detail page of a single loan: borrower profile, rate, term, amount, progress,
 * remaining amount, investors, credit and certificate information and the interest rules.
 * createIntent carries the loan id and a status code, and onCreate runs initView to find the views
 * and prepare two drawables and the layout parameters, then initData, which adjusts the bottom
 * area by status and calls loadDetail. loadDetail posts the loan id, and on a success code
 * loadCallback fills the shared fields info, bidders and interestRules before bindData copies them
 * into the views and onRetry adds one numbered row per rule. onClick opens the invest screen, the
 * investor list, picture viewers or the video, using the loan id and the loaded info.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.InvestPopOrTeam;
import com.cyvotia.android.model.ScatteredLoan;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DisplayImageOptionsUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.SpanUtils;
import com.cyvotia.android.widge.CircleImageView;
import com.cyvotia.android.widge.PPInvestPopView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 散标详情 Activity.
 */
public class PPScatteredDetailActivity extends BaseActivity {

    private static final String TAG = "PPScatteredDetailActivity";
    /**
     * Request code passed to HttpRequest; loadCallback does not check the api value it gets back.
     */
    private static final int REQUEST_DETAIL = 10;
    /**
     * Prefix of the remaining-amount text; only the amount after it is coloured in bindData.
     */
    private static final String remainingLabel = "剩余可投金额：";

    private String loanId;
    private List<InvestPopOrTeam> bidders;
    private ScatteredLoan info;
    /**
     * Interest rule lines produced by splitting the server's interestRule string on '#'; onRetry
     * renders one row per entry.
     */
    private String[] interestRules;

    /**
     * Full-width, wrap-content parameters with a 52-pixel top margin, put on the award row only
     * when award pictures exist.
     */
    private LinearLayout.LayoutParams awardLayoutParams;
    /**
     * Arrow drawables for the sesame credit and alumni rows: the gray one for the off state, the
     * refund one for the on state.
     */
    private Drawable rightGrayIcon, refundRightIcon;
    private CircleImageView userHeadView;
    private TextView userNameView, schoolNameView, schoolAuthView;
    private ImageView manageMoneyLevelView;
    private PPInvestPopView investPopView;
    private LinearLayout investLayout;
    private ProgressBar creditProgress;
    private TextView yearRateView, creditYieldView, creditMoneyView, endDayView;
    private ImageView videoImageView;
    private RelativeLayout videoLayout;
    private TextView nameView, identityCardView, creditUseView, fundRootView;
    private TextView sesameCreditView, schoolFriendAuthView, reportNumView, proveNumView;
    private TextView reportCardView, prizeProveView, creditSuccessView, overdueView;
    private LinearLayout ruleLayout, mmInvestLayout, awardLayout;
    private ImageView reportCardImageView, prizeProveImageView;
    private TextView leftMoneyView, immInvestView;
    private RelativeLayout creditFailLayout;

    /**
     * Status code from the Intent; initData compares it with 30 to swap the invest area for the
     * failure layout.
     */
    private int status;

    public static Intent createIntent(Context context, String loanId, int status) {
        Intent intent = new Intent(context, PPScatteredDetailActivity.class);
        intent.putExtra("loanId", loanId);
        intent.putExtra("status", status);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pp_scattered_detail);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("项目详情");
        setLeftClickListener();

        awardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins set on LayoutParams are in pixels, so this gap does not scale with screen
        // density.
        awardLayoutParams.setMargins(0, 52, 0, 0);

        // setCompoundDrawables draws nothing for a drawable without bounds, so both icons get
        // bounds from their minimum size before bindData attaches them.
        refundRightIcon = getResources().getDrawable(R.mipmap.refund_info_right);
        refundRightIcon.setBounds(0, 0, refundRightIcon.getMinimumWidth(), refundRightIcon.getMinimumHeight());
        rightGrayIcon = getResources().getDrawable(R.mipmap.right_gary_icon);
        rightGrayIcon.setBounds(0, 0, rightGrayIcon.getMinimumWidth(), rightGrayIcon.getMinimumHeight());

        userHeadView = (CircleImageView) findViewById(R.id.user_head_civ);
        userNameView = (TextView) findViewById(R.id.user_name_and_credit_status_iv);
        schoolNameView = (TextView) findViewById(R.id.school_name_tv);
        manageMoneyLevelView = (ImageView) findViewById(R.id.manage_money_level_iv);

        investPopView = (PPInvestPopView) findViewById(R.id.invest_pop_view);
        // The investor strip, the video area, the two certificate thumbnails and the invest button
        // all report clicks to onClick in this activity.
        investPopView.setOnClickListener(PPScatteredDetailActivity.this);
        investLayout = (LinearLayout) findViewById(R.id.invest_ll);

        creditProgress = (ProgressBar) findViewById(R.id.pp_credit_pb);
        yearRateView = (TextView) findViewById(R.id.pp_year_rate_tv);
        creditYieldView = (TextView) findViewById(R.id.pp_credit_yield_tv);
        creditMoneyView = (TextView) findViewById(R.id.pp_credit_money_tv);

        videoImageView = (ImageView) findViewById(R.id.video_iv);
        videoLayout = (RelativeLayout) findViewById(R.id.video_rl);
        videoLayout.setOnClickListener(this);
        endDayView = (TextView) findViewById(R.id.end_day_tv);
        nameView = (TextView) findViewById(R.id.name_tv);
        identityCardView = (TextView) findViewById(R.id.identity_card_tv);
        schoolFriendAuthView = (TextView) findViewById(R.id.school_friend_auth_tv);
        creditUseView = (TextView) findViewById(R.id.credit_use_tv);
        fundRootView = (TextView) findViewById(R.id.fund_root_tv);
        creditSuccessView = (TextView) findViewById(R.id.credit_success_tv);
        overdueView = (TextView) findViewById(R.id.overdue_tv);

        reportCardView = (TextView) findViewById(R.id.report_card_tv);
        prizeProveView = (TextView) findViewById(R.id.prize_prove_tv);
        schoolAuthView = (TextView) findViewById(R.id.school_auth_tv);
        sesameCreditView = (TextView) findViewById(R.id.sesame_credit_tv);
        reportNumView = (TextView) findViewById(R.id.report_num_tv);
        proveNumView = (TextView) findViewById(R.id.prove_num_tv);
        awardLayout = (LinearLayout) findViewById(R.id.award_ll);

        reportCardImageView = (ImageView) findViewById(R.id.report_card_iv);
        reportCardImageView.setOnClickListener(this);
        prizeProveImageView = (ImageView) findViewById(R.id.prize_prove_iv);
        prizeProveImageView.setOnClickListener(this);

        leftMoneyView = (TextView) findViewById(R.id.left_money_tv);
        immInvestView = (TextView) findViewById(R.id.imm_invest_tv);
        immInvestView.setOnClickListener(this);

        ruleLayout = (LinearLayout) findViewById(R.id.rule_ll);
        mmInvestLayout = (LinearLayout) findViewById(R.id.mm_invest_ll);
        creditFailLayout = (RelativeLayout) findViewById(R.id.credit_fail_rl);
    }

    @Override
    public void initData() {
        loanId = getIntent().getStringExtra("loanId");
        // Defaults to 0 when the caller gave no status, which keeps the normal invest area
        // visible.
        status = getIntent().getIntExtra("status", 0);
        // Status 30 hides the invest bar and shows the failure layout instead; every other value
        // leaves the layout as inflated.
        if (30 == status) {
            mmInvestLayout.setVisibility(View.GONE);
            creditFailLayout.setVisibility(View.VISIBLE);
        }
        AppLog.error(TAG, "loadid == " + loanId);

        loadDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imm_invest_tv:
                // The invest screen opens only when checkAllAuth from BaseActivity returns true;
                // otherwise nothing starts here.
                if (checkAllAuth(this)) {
                    startActivity(PPScatteredInvestActivity.newIntent(this, loanId));
                }
                break;
            case R.id.invest_pop_view:
                startActivity(PPHelpStudyListActivity.createIntent(this, loanId, "参投人士"));
                break;
            case R.id.report_card_iv:
                // The picture list becomes a String array for the viewer. bindData shows this
                // thumbnail only when the list has entries, and info is set by then.
                startActivity(ImageShowInViewPagerActivity.start(this, info.getScorePics().toArray(new String[info.getScorePics().size()])));
                break;
            case R.id.prize_prove_iv:
                startActivity(ImageShowInViewPagerActivity.start(this, info.getAwardPics().toArray(new String[info.getAwardPics().size()])));
                break;
            case R.id.video_rl:
                // The video area can be tapped before the detail arrives, so this checks that info
                // is loaded and has a video URL.
                if (info != null && !CommonUtil.isEmptyString(info.getVideoUrl())) {
                    CommonUtil.playVideo(this, info.getVideoUrl());
                }
                break;

            default:
                // Any other view id goes to BaseActivity's click handling.
                super.onClick(v);
                break;
        }
    }

    private void loadDetail() {
        try {
            // The dialog opens before the request, and loadCallback closes it on both success and
            // failure.
            showLoadingDialog();

            JSONObject json = new JSONObject();
            json.put("loanId", loanId);
            HttpRequest.create(loadCallback).postWithData(REQUEST_DETAIL,
                    Constants.PP_SCATTERED_DETAIL_API, "StudentStandardVO", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the detail response and stores basicInfo, the bidder list and the interest rules
     * before any view is filled, so bindData reads complete data.
     */
    ApiCallBack loadCallback = new ApiCallBack() {
        @Override
        public void onSuccess(int api, String result) {
            dismissLoadingDialog();

            try {
                JSONObject json = new JSONObject(result);
                // Only a code equal to the OK result code is parsed as data; any other code shows
                // the server's msg as a toast and leaves the screen unbound.
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    JSONObject data = json.optJSONObject("data");
                    info = ScatteredLoan.fromJson(data.optJSONObject("basicInfo"));
                    // bidders stays null when the response has no bidder array, and bindData then
                    // hides the investor strip.
                    if (data.has("bidder")) {
                        bidders = new InvestPopOrTeam().parseArray(data.optJSONArray("bidder"));
                    }
                    String rule = data.optString("interestRule");
                    // Rules arrive as one '#'-separated string; "a#b#c" becomes three entries for
                    // onRetry.
                    interestRules = rule.split("#");

                    bindData();
                } else {
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int api, Request response, Exception error) {
            // A failed request only closes the dialog; the screen keeps its inflated defaults and
            // nothing is retried.
            dismissLoadingDialog();
        }
    };

    private void bindData() {
        ImageLoader.getInstance().displayImage(info.getAvatar(), userHeadView,
                DisplayImageOptionsUtil.createRoundedDisplayOptions(R.mipmap.default_gray));
        userNameView.setText(info.getUserName() + "  " + info.getLoanName());
        schoolNameView.setText(info.getSchoolName());
        // schedule is a fraction in a string, scaled to the bar's percent: "0.45" becomes 45.
        creditProgress.setProgress((int) (Float.valueOf(info.getSchedule()) * 100));
        yearRateView.setText(info.getInterestRate() + "%");
        creditYieldView.setText(info.getPeriod() + "个月");
        creditMoneyView.setText(info.getLoanMoney() + "元");
        // 加载视频封面图片
        Glide.with(this).load(info.getVideoPicUrl()).error(R.mipmap.default_gray).into(videoImageView);

        endDayView.setText("距筹款结束还剩 " + info.getLeftDay() + "天");
        nameView.setText(info.getUserName());
        identityCardView.setText(info.getIdentityCard());
        creditUseView.setText(info.getLoanUses());
        fundRootView.setText(info.getRepayApproach());
        creditSuccessView.setText(info.getLoanSucc());
        overdueView.setText(info.getOverdue());

        // 设置剩余可投金额
        String leftMovtxt = remainingLabel + CommonUtil.formatStringAmount(info.getLeftMoney()) + "元";
        // The amount is formatted once for the full text and again as the span target, so the span
        // finds that same substring and colours it red.
        leftMoneyView.setText(SpanUtils.createColorSpan(CommonUtil.getColorById(R.color.red_fa6c6b),
                leftMovtxt, CommonUtil.formatStringAmount(info.getLeftMoney())));

        // With no investors the whole investor section is hidden; otherwise the pop view gets the
        // list.
        if (bidders == null || bidders.size() == 0) {
            investLayout.setVisibility(View.GONE);
        } else {
            investPopView.setData(bidders);
        }

        schoolAuthView.setText(info.getSchoolName());
        sesameCreditView.setText(info.getZhimaScore() + "分");
        // zhimaStatus 0 gets the gray arrow, and any other value gets the refund arrow.
        if (info.getZhimaStatus() == 0) {
            sesameCreditView.setCompoundDrawables(null, null, rightGrayIcon, null);
        } else {
            sesameCreditView.setCompoundDrawables(null, null, refundRightIcon, null);
        }
        // XyStatus is compared as a string, so only "0" counts as off; any other value, null
        // included, shows the count of helping alumni with the refund arrow.
        if ("0".equals(info.getXyStatus())) {
            schoolFriendAuthView.setText("未开启校友认证");
            schoolFriendAuthView.setCompoundDrawables(null, null, rightGrayIcon, null);
        } else {
            schoolFriendAuthView.setCompoundDrawables(null, null, refundRightIcon, null);
            schoolFriendAuthView.setText("已有" + info.getXyNum() + "校友帮助认证");
        }

        // With score pictures the text label gives way to a thumbnail of the first picture and a
        // count badge: three pictures show "x3".
        if (info.getScorePics() != null && info.getScorePics().size() > 0) {
            reportCardView.setVisibility(View.GONE);
            reportCardImageView.setVisibility(View.VISIBLE);
            reportNumView.setVisibility(View.VISIBLE);
            reportNumView.setText("x" + info.getScorePics().size());
            Glide.with(this).load(info.getScorePics().get(0)).error(R.mipmap.default_gray).into(reportCardImageView);
        } else {
            reportCardView.setVisibility(View.VISIBLE);
            reportCardImageView.setVisibility(View.GONE);
            reportNumView.setVisibility(View.GONE);
        }

        if (info.getAwardPics() != null && info.getAwardPics().size() > 0) {
            // The top margin is added only when award pictures are shown; without them the row
            // keeps its inflated layout.
            awardLayout.setLayoutParams(awardLayoutParams);
            prizeProveView.setVisibility(View.GONE);
            prizeProveImageView.setVisibility(View.VISIBLE);
            proveNumView.setVisibility(View.VISIBLE);
            proveNumView.setText("x" + info.getAwardPics().size());
            Glide.with(this).load(info.getAwardPics().get(0)).error(R.mipmap.default_gray).into(prizeProveImageView);
        } else {
            prizeProveView.setVisibility(View.VISIBLE);
            prizeProveImageView.setVisibility(View.GONE);
            proveNumView.setVisibility(View.GONE);
        }

        // Rule rows are added last, after the rest of the detail is bound.
        onRetry();
    }

    /**
     * 添加Item.
     */
    private void onRetry() {
        // Numbering is 1-based while the array index is i - 1, so ["a", "b"] becomes row "1." a
        // and row "2." b, added to ruleLayout in order.
        int listSize = interestRules.length;
        for (int i = 1; i <= listSize; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.pp_scattered_text_item, null);
            TextView numberLabel = (TextView) view.findViewById(R.id.num_tv);
            TextView contentLabel = (TextView) view.findViewById(R.id.content_tv);
            numberLabel.setText(String.valueOf(i) + ".");
            contentLabel.setText(interestRules[i - 1]);
            ruleLayout.addView(view);
        }
    }

}
