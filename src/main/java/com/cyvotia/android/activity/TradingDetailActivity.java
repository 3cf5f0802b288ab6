/*
 * Shows the details of one cash-flow record chosen by a cash number. createIntent stores that
 * number under the "id" extra; onCreate binds the views, then initData reads the extra and
 * requestDetail posts it together with the user id. On success, the response's data object is
 * parsed into a TradeDetailInfo and onRetry fills the screen, switching labels and status by
 * transaction type. A three-step timeline is shown only for type 1. A failed request only closes
 * the loading dialog, leaving the layout's initial content in place.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.TradeDetailInfo;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.HttpRequest.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易详情
 */
public class TradingDetailActivity extends BaseActivity {

    private final static String TRADING_DETAIL_TAG = "TradingDetailActivity";

    //流程标签，总金额,交易状态，三个标签，交易类型
    private TextView typeLabelText, moneyText, statusText, typeText;

    //交易完成时间，交易方式交易单号
    private TextView timeText, tradeTwoLeftText, tradeTwoRightText, orderIdText;

    private TextView phoneText;

    //提现流程的时间节点标签（时间）
    private TextView leftUpText, leftDownText, centerUpText, centerDownText;
    private TextView rightUpText, rightDownText;

    //时间点的小图标
    private ImageView leftIcon, centerIcon, rightIcon;

    //流程布局
    private RelativeLayout progressLayout;

    //提现流程的线
    private View bigLineView,leftLineView, rightLineView;

    /**
     * Set from the "id" extra in initData and sent as "cashNo" in the request body.
     */
    private String cashNo;  //根据该字段查询交易流程

    /**
     * Replaced by the object that parseJson returns; initData creates it first so there is an
     * instance to call parseJson on.
     */
    private TradeDetailInfo detailInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_detail);
        // initView must run before initData so the views are bound before any reply reaches
        // onRetry, which writes to them.
        initView();
        initData();
    }

    /**
     * 创建intent并传递cashNo编号给交易详情
     *
     * @param cashNo
     * @return
     */
    public static Intent createIntent(Context context, String cashNo) {

        // The "id" key must match the one initData reads.
        Intent intent = new Intent(context, TradingDetailActivity.class);
        intent.putExtra("id", cashNo);
        return intent;
    }

    @Override
    public void initView() {
        setTitleText("交易详情");
        setLeftClickListener();
        typeLabelText = (TextView) findViewById(R.id.trading_type_tv);
        statusText = (TextView) findViewById(R.id.trading_status_tv);
        moneyText = (TextView) findViewById(R.id.trading_money_tv);

        // Binds the timeline views, which only type 1 makes visible.
        bindProgressViews();

        typeText = (TextView) findViewById(R.id.type_tv);
        tradeTwoLeftText = (TextView) findViewById(R.id.trade_two_left_tv);
        tradeTwoRightText = (TextView) findViewById(R.id.trade_two_right_tv);
        timeText = (TextView) findViewById(R.id.time_tv);
        orderIdText = (TextView) findViewById(R.id.trade_order_id_tv);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        // The underline marks the number as tappable; a click dials the text shown.
        phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneText.getPaint().setAntiAlias(true);
        phoneText.setOnClickListener(this);

        bigLineView = findViewById(R.id.big_line_view);
    }

    @Override
    public void initData() {
        // A fresh instance is created each time data is loaded.
        detailInfo = new TradeDetailInfo();
        //getting cashNo
        cashNo = getIntent().getStringExtra("id");
        requestDetail();
    }

    private void bindProgressViews() {
        progressLayout = (RelativeLayout) findViewById(R.id.trade_progress_rl);
        leftIcon = (ImageView) findViewById(R.id.left_iv);
        centerIcon = (ImageView) findViewById(R.id.center_iv);
        rightIcon = (ImageView) findViewById(R.id.right_iv);
        leftUpText = (TextView) findViewById(R.id.left_up_tv);
        leftDownText = (TextView) findViewById(R.id.left_down_tv);
        centerUpText = (TextView) findViewById(R.id.center_up_tv);
        centerDownText = (TextView) findViewById(R.id.center_down_tv);
        rightUpText = (TextView) findViewById(R.id.right_up_tv);
        rightDownText = (TextView) findViewById(R.id.right_down_tv);
        leftLineView = findViewById(R.id.line_left_view);
        rightLineView = findViewById(R.id.line_right_view);
    }

    private void requestDetail(){
        showLoadingDialog();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId",UserAccount.userId);
            jsonObject.put("cashNo",cashNo);
            // The body wraps userId and cashNo under the type name "CashFlowVO"; the reply goes to
            // requestCallback.
            HttpRequest.create(requestCallback).postWithData(0, Constants.CASH_FLOW_DETAIL,"CashFlowVO",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    ApiCallBack requestCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int statucs, String jsonStr) {
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String msg = jsonObject.optString("msg");
                String code = jsonObject.optString("code");
                // Only an OK code reaches onRetry; other codes show the server message and leave
                // the screen as it was.
                if(ResultCode.OK.code.equals(code)){
                    JSONObject object = jsonObject.optJSONObject("data");
                    detailInfo = detailInfo.parseJson(object);
                    onRetry();  //刷新数据
                } else {
                    showToast(jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Request response, Exception error) {
            dismissLoadingDialog();
        }
    };

    /**
     * Fills the screen from detailInfo. Every type starts with the timeline hidden; the switch
     * then sets the amount label, the second-row label and the status for each type. The block
     * after the switch writes amount, type text, pay type, time and order number for every type.
     * This includes types outside 1 to 12, whose labels and status stay as the layout set them.
     */
    private void onRetry(){
        //根据交易类型，切换不同的整体布局
        progressLayout.setVisibility(View.GONE);
        switch (detailInfo.getType()){
            case 1: //提现
                progressLayout.setVisibility(View.VISIBLE);
                bigLineView.setVisibility(View.GONE);
                typeLabelText.setText("提现金额");
                // All three timeline dates use the same draw date in the short MM-dd HH:mm form.
                leftDownText.setText(DateUtils.formatDate(detailInfo.getDrawDate(),"MM-dd HH:mm"));
                centerDownText.setText(DateUtils.formatDate(detailInfo.getDrawDate(),"MM-dd HH:mm"));
                rightDownText.setText(DateUtils.formatDate(detailInfo.getDrawDate(),"MM-dd HH:mm"));
                // Status 0 and 1 both count as in progress and leave the timeline icons and lines
                // as laid out. Status 2 and 3 color the right segment and mark the center step
                // done. The right step is then marked done on success, or given a red icon and a
                // changed label on failure.
                if(detailInfo.getStatus() == 0 || 1 == detailInfo.getStatus()) { //处理中
                    setStatus("处理中",R.color.green_22cccc);
                } else if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                    rightLineView.setBackgroundColor(CommonUtil.getColorById(R.color.green_22cccc));
                    setBackgroundRes(centerIcon, R.mipmap.lan_se_dui_gou_icon);
                    setBackgroundRes(rightIcon, R.mipmap.lan_se_dui_gou_icon);
                    rightUpText.setTextColor(CommonUtil.getColorById(R.color.gray_555555));
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                    rightLineView.setBackgroundColor(CommonUtil.getColorById(R.color.green_22cccc));
                    setBackgroundRes(centerIcon, R.mipmap.lan_se_dui_gou_icon);
                    setBackgroundRes(rightIcon, R.mipmap.hong_se_cuowu_icon);
                    rightUpText.setTextColor(CommonUtil.getColorById(R.color.gray_898989));
                    rightUpText.setText("提现失败");
                }
                // The common block after the switch writes these same fields again with the same
                // values.
                moneyText.setText("￥"+ CommonUtil.formatToTwoDecimals(detailInfo.getMoney()));
                typeText.setText(detailInfo.getTypeText());
                tradeTwoLeftText.setText("提现已至");
                tradeTwoRightText.setText(detailInfo.getPayType());
                timeText.setText(DateUtils.formatDate(detailInfo.getDrawDate(),"yyyy-MM-dd HH:mm"));
                orderIdText.setText(detailInfo.getTransactionNum());
                break;
            case 2: //退款
                // Refunds always show a failed status in red, whatever the record's status value.
                setStepLabels("退款金额", "退款已至");
                setStatus("失败",R.color.red_ff5544);
                break;
            case 3: //充值
                setStepLabels("充值金额", "交易方式");
                // For this and the later types, only status 2 and 3 change the status text; any
                // other value leaves the text and color as they were.
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                }
                break;
            case 4: //投资
                setStepLabels("投资金额", "交易方式");
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){
                    // Status 3 for investments reads as completed, still shown in the red color.
                    setStatus("完成",R.color.red_ff5544);
                }
                break;
            case 5: //回款
                setStepLabels("回款金额", "回款已至");
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                }
                break;
            case 6: //还款
                setStepLabels("还款", "交易方式");
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                }
                break;
            case 7: //还款
                setStepLabels("还款", "交易方式");
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                }
                break;
            case 8: //筹款
                setStepLabels("筹款", "交易方式");
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                }
                break;
            case 9: //退回金额
                setStepLabels("退回金额", "退款已至");
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                }
                break;
            case 10: //扣款
                setStepLabels("扣款", "交易方式");
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                }
                break;
            case 11://校友认证收入
                setStepLabels("校友认证收入", "交易方式");
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                }
                break;
            case 12://校友认证收入
                setStepLabels("校友认证收入", "交易方式");
                if(2 == detailInfo.getStatus()){//成功
                    setStatus("成功",R.color.green_22cccc);
                } else if(3 == detailInfo.getStatus()){//失败
                    setStatus("失败",R.color.red_ff5544);
                }
                break;
            default:

                break;
        }

        // The amount is prefixed with the yuan sign and passed through CommonUtil's two-decimal
        // formatter.
        moneyText.setText("￥"+ CommonUtil.formatToTwoDecimals(detailInfo.getMoney()));
        typeText.setText(detailInfo.getTypeText());
        tradeTwoRightText.setText(detailInfo.getPayType());
        timeText.setText(DateUtils.formatDate(detailInfo.getDrawDate(),"yyyy-MM-dd HH:mm"));
        orderIdText.setText(detailInfo.getTransactionNum());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phone_tv:
                // Dials whatever text the phone view holds, trimmed of surrounding spaces; any
                // other clicked id goes to BaseActivity.onClick.
                CommonUtil.callPhone(TradingDetailActivity.this,phoneText.getText().toString().trim());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * setBackground exists only from API 16; older versions use setBackgroundDrawable, which sets
     * the same drawable.
     */
    private void setBackgroundRes(View view, int resId){
        if(Build.VERSION.SDK_INT >= 16){
            view.setBackground(getResources().getDrawable(resId));
        } else {
            view.setBackgroundDrawable(getResources().getDrawable(resId));
        }
    }

    /**
     * colorId is a color resource id, resolved to a color value by CommonUtil before use.
     */
    private void setStatus(String status,int colorId){
        statusText.setText(status);
        statusText.setTextColor(CommonUtil.getColorById(colorId));
    }

    /**
     * Sets the amount label and the left label of the second detail row; the right side of that
     * row always gets the pay type after the switch.
     */
    private void setStepLabels(String typeLabel, String tradeTwo){
        typeLabelText.setText(typeLabel);
        tradeTwoLeftText.setText(tradeTwo);
    }

}
