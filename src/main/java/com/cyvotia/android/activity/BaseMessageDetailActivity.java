/*
 * Shows one transaction's details. onCreate inflates the layout, initView binds every view once,
 * and showDetail fills those views from a DealDetails, so showDetail can only run after initView.
 * The status string picks the progress icon, the state texts and the red failure styling. The
 * other fields are copied straight into their text views, with both money amounts passed through
 * CommonUtil.formatToTwoDecimals. The row layouts are protected and, apart from defeatCauseLayout,
 * are never touched here, which leaves showing or hiding them to subclasses.
 */
package com.cyvotia.android.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.DealDetails;
import com.cyvotia.android.util.CommonUtil;

/**
 * 消息中的交易详情页
 */

public class BaseMessageDetailActivity extends BaseActivity {

    private static final String TAG = "BaseMessageDetailActivity";
    private TextView withdrawDepositView; //交易类型
    private TextView surplusMoneyView; //剩余金额
    /**
     * Label above the amount; showDetail sets it to the deal type followed by 金额（元）.
     */
    private TextView withholdMoneyView;
    protected RelativeLayout formLayout; //表单编号
    protected RelativeLayout defeatCauseLayout; //失败原因
    protected RelativeLayout dealWayLayout;//处理方式
    protected RelativeLayout timeLayout;//时间
    protected RelativeLayout dealNumberLayout;//交易单号
    protected RelativeLayout surplusMoneyLayout;//剩余金额
    protected RelativeLayout phoneLayout;//客服电话

    /**
     * showDetail swaps its background, not its image source, to match the status.
     */
    protected ImageView progressImage;
    protected TextView moneyView;
    protected TextView stateView;
    protected TextView operateTimeView;
    protected TextView beingTimeView;
    protected TextView resultTimeView;
    protected TextView successOrFailView;//处理成功or 失败
    protected LinearLayout auditPassLayout;
    protected TextView timeView;
    /**
     * Receives the failure reason text, and is set only when the status is 3.
     */
    protected TextView moneyDeficiencyView;
    protected TextView servicePhoneView;
    protected TextView tradeBankView;
    protected TextView timeValueView;
    protected TextView transactionNumberView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // The views are bound only here, after setContentView, so this must run before initData
        // and before any showDetail call.
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("交易详情");
        setLeftClickListener();
        // Each lookup needs activity_message_detail to be set already; an id that is missing from
        // that layout gives null and a later NullPointerException in showDetail.
        withdrawDepositView = (TextView) findViewById(R.id.textView_withdraw_deposit);
        moneyView = (TextView) findViewById(R.id.money_tv);
        stateView = (TextView) findViewById(R.id.state_tv);
        progressImage = (ImageView) findViewById(R.id.imageView_progress1);
        operateTimeView = (TextView) findViewById(R.id.operate_time_tv);
        beingTimeView = (TextView) findViewById(R.id.being_time_tv);
        successOrFailView = (TextView) findViewById(R.id.success_or_fail_tv);
        resultTimeView = (TextView) findViewById(R.id.result_time_tv);
        auditPassLayout = (LinearLayout) findViewById(R.id.ll_audit_pass);
        timeView = (TextView) findViewById(R.id.time_tv);

        formLayout = (RelativeLayout) findViewById(R.id.form_rl);
        defeatCauseLayout = (RelativeLayout) findViewById(R.id.defeat_cause_rl);
        dealWayLayout = (RelativeLayout) findViewById(R.id.deal_way_rl);
        timeLayout = (RelativeLayout) findViewById(R.id.time_rl);
        dealNumberLayout = (RelativeLayout) findViewById(R.id.deal_number_rl);
        surplusMoneyLayout = (RelativeLayout) findViewById(R.id.surplus_money_rl);
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_rl);

        moneyDeficiencyView = (TextView)findViewById(R.id.textView_money_deficiency);
        servicePhoneView = (TextView) findViewById(R.id.textView_service_phone);
        tradeBankView = (TextView) findViewById(R.id.trade_bank_tv);
        timeValueView = (TextView) findViewById(R.id.textView_time);
        transactionNumberView = (TextView) findViewById(R.id.textView_transaction_number);
        surplusMoneyView = (TextView) findViewById(R.id.textView_surplus_money);
        withholdMoneyView = (TextView) findViewById(R.id.textview_withhold_money);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * Must run on the UI thread after initView. Visibility and colors are only ever set here,
     * never reset, so each call assumes the views still have their layout defaults.
     */
    public void showDetail(DealDetails details) {
        String status = details.getStatus(); //状态 0、1：处理中，2：成功，3：失败
        String amount = details.getAmount();
        String operateTime = details.getOperateTime();
        String beingTime = details.getBeingTime();
        String resultTime = details.getResultTime();
        String dealType = details.getDealType(); //提现等交易类型
        String tradeBank = details.getTradeBank();
        String time = details.getTime();
        String transactionNumber = details.getTransactionNumber();
        String surplusMoney = details.getSurplusMoney();
        String servicePhone = details.getServicePhone();
        String failReason = details.getFailReason();

        Resources resources = getResources();

        // All three status icons are loaded up front, and the switch below picks one.
        Drawable fail = resources.getDrawable(R.mipmap.shenheshibai);
        Drawable success = resources.getDrawable(R.mipmap.shenhechenggong);
        Drawable progress = resources.getDrawable(R.mipmap.shenhezhong);

        int grayColor = resources.getColor(R.color.gray_light_font);
        int redColor = resources.getColor(R.color.back_color_red);

        String hint = "金额（元）";
        // For example, a dealType of 提现 gives the label 提现金额（元）.
        withholdMoneyView.setText(dealType + hint);

        //status 0、1：处理中，2：成功，3：失败
        switch (status) {
            // Statuses 0 and 1 get the same in-progress text and icon.
            case "0"://处理中
                stateView.setText("处理中");
                progressImage.setBackgroundDrawable(progress);
                successOrFailView.setText("处理中");
                break;
            case "1":
                stateView.setText("处理中");
                progressImage.setBackgroundDrawable(progress);
                successOrFailView.setText("处理中");
                break;
            // The result label joins the deal type with 成功; for example, 提现 becomes 提现成功.
            case "2"://成功
                stateView.setText("成功");
                progressImage.setBackgroundDrawable(success);
                successOrFailView.setText(dealType + "成功");
                break;
            case "3"://失败
                // Only withdrawals reveal the failure-cause row. Other failed deal types still get
                // the reason text, but their row keeps its layout visibility.
                if (dealType.equals("提现")) {
                    defeatCauseLayout.setVisibility(View.VISIBLE);
                }
                stateView.setText("失败");
                stateView.setTextColor(redColor);
                progressImage.setBackgroundDrawable(fail);
                successOrFailView.setText(dealType + "失败");
                successOrFailView.setTextColor(redColor);
                moneyDeficiencyView.setText(failReason);
                break;
            // Any other status, including an empty string, leaves the state views unchanged; a
            // null status throws from the string switch.
            default:
                break;
        }

        // Both money values are formatted to two decimals, and the remaining fields are shown
        // exactly as received.
        moneyView.setText(CommonUtil.formatToTwoDecimals(amount));  //金额
        operateTimeView.setText(operateTime);
        beingTimeView.setText(beingTime);
        resultTimeView.setText(resultTime);
        withdrawDepositView.setText(dealType);
        tradeBankView.setText(tradeBank);
        timeValueView.setText(time);
        transactionNumberView.setText(transactionNumber);
        surplusMoneyView.setText(CommonUtil.formatToTwoDecimals(surplusMoney));
        servicePhoneView.setText(servicePhone);
    }
}
