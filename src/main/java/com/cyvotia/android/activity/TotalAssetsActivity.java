/*
 * Shows the user's asset breakdown as five pie charts with amount labels. Each time the screen
 * resumes, initData posts the user id to the total-assets endpoint. The callback stores the
 * returned amounts in the string fields, writes them to the text views and then calls
 * updateCharts. updateCharts parses those strings, turns each part into a percentage of the total
 * and hands the item lists to drawChart. The click handler routes the title bar, the recharge and
 * withdraw buttons and the details link to other screens; the withdraw path is gated by the global
 * bank-verification state and balance.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.model.WeightedItem;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.util.HttpRequest.ResultCode;
import com.cyvotia.android.widge.PieChart;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总资产
 */
public class TotalAssetsActivity extends BaseActivity {

    private final static String TOTAL_ASSETS_TAG = "TotalAssetsActivity";

    /**
     * 圆饼图
     */
    private PieChart assetsChart, availableChart, investChart, freezeChart, interestChart;

    /**
     * 总资产，可用余额，在投本金，冻结余额，在生利息
     */
    private TextView totalAssetsText, availableText, investText, freezeText, interestText;

    /**
     * Value sent under the "action" extra when the withdraw button opens the trade screen.
     */
    public static final int ACTION_DEPOSIT = 10;
    public static final int ACTION_WITHDRAW = 11;

    /**
     * 提现充值，充值，详情明细
     */
    private Button withdrawDepositButton, topUpButton;
    private TextView accountDetailsText;

    /**
     * 从服务端查询的详情
     */
    private String totalAmount = "0.00";
    /**
     * Amounts are kept as the server's strings and parsed to float only in updateCharts; each
     * starts at "0.00", so a chart pass before any reply takes the all-blank branch.
     */
    private String votingPrincipal = "0.00";
    private String freezingAmount = "0.00";
    private String inInterest = "0.00";
    private String accountBalance = "0.00";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be bound before initView attaches listeners to them; the data request is left
        // to onResume, which runs after onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_assets);
        bindViews();
        initView();
    }

    private void bindViews() {
        assetsChart = (PieChart) findViewById(R.id.pieChart_assets);
        totalAssetsText = (TextView) findViewById(R.id.textView_total_assets);
        availableChart = (PieChart) findViewById(R.id.pieChart_available);
        availableText = (TextView) findViewById(R.id.textView_available);
        investChart = (PieChart) findViewById(R.id.pieChart_invest);
        investText = (TextView) findViewById(R.id.textView_invest);
        freezeChart = (PieChart) findViewById(R.id.pieChart_freeze);
        freezeText = (TextView) findViewById(R.id.textView_freeze);
        interestChart = (PieChart) findViewById(R.id.pieChart_interest);
        interestText = (TextView) findViewById(R.id.textView_interest);
        withdrawDepositButton = (Button) findViewById(R.id.but_withdraw_deposit);
        topUpButton = (Button) findViewById(R.id.but_top_up);
        accountDetailsText = (TextView) findViewById(R.id.textView_account_details);

        //明细记录加下划线
        accountDetailsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        accountDetailsText.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the amounts every time the screen comes
        // back to the front, for example after a recharge or withdrawal screen closes.
        initData();
    }

    @Override
    public void initView() {
        setRightText("银行卡");
        setTitleText("总资产");
        setLeftText("我的");
        setLeftClickListener();
        findViewById(R.id.title_right_tv).setOnClickListener(this);
        withdrawDepositButton.setOnClickListener(this);
        topUpButton.setOnClickListener(this);
        accountDetailsText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showLoadingDialog();
        // Request id 0 and type name "String" go to HttpRequest with the bare user id as the body;
        // the reply arrives in requestCallback, which dismisses the loading dialog on both
        // outcomes.
        HttpRequest.create(requestCallback).postWithString(0, Constants.TOTAL_ASSETS, "String", UserAccount.userId);
    }

    /**
     * Builds one overall chart plus four single-part charts. For a positive total, each part
     * becomes part / total * 100, and any value strictly between 0 and 1 is raised to 1 so a tiny
     * share still shows a visible slice; for example, total 1000 and freeze 5 gives 0.5, which is
     * drawn as 1. Parts at 0 or below are left out of the overall chart but still get a single
     * chart with a zero slice and a full blank remainder. A total of 0 or below draws every chart
     * as one blank slice of 100.
     */
    private void updateCharts() {
        ArrayList<WeightedItem> assetsItems = new ArrayList<>();
        ArrayList<WeightedItem> availableItems = new ArrayList<>();
        ArrayList<WeightedItem> investItems = new ArrayList<>();
        ArrayList<WeightedItem> freezeItems = new ArrayList<>();
        ArrayList<WeightedItem> interestItems = new ArrayList<>();

        float total = Float.parseFloat(totalAmount);
        float available = Float.parseFloat(accountBalance);
        float interest = Float.parseFloat(inInterest);
        float freeze = Float.parseFloat(freezingAmount);
        float invest = Float.parseFloat(votingPrincipal);
        if(total > 0) {
            //模块手动计算各个部分所占的百分比
            float availablePercent = available / total * 100;
            float investPercent = invest / total * 100;
            float interestPercent = interest / total * 100;
            float freezePercent = freeze / total * 100;

            // The raised value is reused for the single chart below, so that chart and the overall
            // one show the same share.
            if(availablePercent > 0 && availablePercent < 1){
                availablePercent = 1;
            }
            if(availablePercent >= 1){
                assetsItems.add(new WeightedItem("可用余额", availablePercent, Color.parseColor("#f4bc1e")));
            }

            if(investPercent > 0 && investPercent < 1){
                investPercent = 1;
            }
            if(investPercent >= 1){
                assetsItems.add(new WeightedItem("在投本金", investPercent, Color.parseColor("#e64413")));
            }

            if(interestPercent > 0 && interestPercent < 1){
                interestPercent = 1;
            }
            if(interestPercent >= 1){
                assetsItems.add(new WeightedItem("在生利息", interestPercent, Color.parseColor("#e88f20")));
            }

            if(freezePercent > 0 && freezePercent < 1){
                freezePercent = 1;
            }
            if(freezePercent >= 1){
                assetsItems.add(new WeightedItem("冻结余额", freezePercent, Color.parseColor("#a0a0a0")));
            }
            drawChart(assetsChart, assetsItems);

            // Each single chart pairs the part with a grey remainder of 100 minus its share; for
            // example, available 250 of 1000 gives slices of 25 and 75.
            availableItems.add(new WeightedItem("可用余额", availablePercent, Color.parseColor("#f4bc1e")));
            availableItems.add(new WeightedItem("空白", 100 - availablePercent, Color.parseColor("#dcdcdc")));
            drawChart(availableChart, availableItems);

            investItems.add(new WeightedItem("在投本金", investPercent, Color.parseColor("#e64413")));
            investItems.add(new WeightedItem("空白", 100 - investPercent, Color.parseColor("#dcdcdc")));
            drawChart(investChart, investItems);

            freezeItems.add(new WeightedItem("冻结余额", freezePercent, Color.parseColor("#a0a0a0")));
            freezeItems.add(new WeightedItem("空白", 100 - freezePercent, Color.parseColor("#dcdcdc")));
            drawChart(freezeChart, freezeItems);

            interestItems.add(new WeightedItem("在生利息", interestPercent, Color.parseColor("#e88f20")));
            interestItems.add(new WeightedItem("空白", 100 - interestPercent, Color.parseColor("#dcdcdc")));
            drawChart(interestChart, interestItems);
        } else {
            assetsItems.add(new WeightedItem("空白", 100, Color.parseColor("#dcdcdc")));
            drawChart(assetsChart, assetsItems);

            availableItems.add(new WeightedItem("空白", 100, Color.parseColor("#dcdcdc")));
            drawChart(availableChart, availableItems);

            investItems.add(new WeightedItem("空白", 100, Color.parseColor("#dcdcdc")));
            drawChart(investChart, investItems);

            freezeItems.add(new WeightedItem("空白", 100, Color.parseColor("#dcdcdc")));
            drawChart(freezeChart, freezeItems);

            interestItems.add(new WeightedItem("空白", 100, Color.parseColor("#dcdcdc")));
            drawChart(interestChart, interestItems);
        }
    }

    /**
     * The chart is cleared first, so repeated resumes do not stack slices. An empty list falls
     * back to one grey "no data" slice of 100; this happens when no part reaches the overall
     * chart. Rotation and in-slice values are turned off before refresh redraws the chart with the
     * new items.
     */
    private void drawChart(PieChart pieChart, ArrayList<WeightedItem> weightedItems) {
        pieChart.clearItems();  //先清除
        if (weightedItems.size() > 0) {
            for (int i = 0; i < weightedItems.size(); i++) {
                pieChart.addItem(weightedItems.get(i));
            }
        } else {
            WeightedItem weightedItem = new WeightedItem("no data", 100, Color.parseColor("#b2b2b2"));
            pieChart.addItem(weightedItem);
        }
        pieChart.setUsePieRotation(false);
        pieChart.setDrawValueInPie(false);
        pieChart.setAnimationTime(1000);
        pieChart.refresh();
    }

    ApiCallBack requestCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int statucs, String jsonStr) {
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                // Only an OK code replaces the stored amounts; any other code keeps the previous
                // values and shows the server message.
                if (ResultCode.OK.code.equals(code)) {
                    JSONObject jsonObj = jsonObject.optJSONObject("data");
                    // Each field falls back to "0.00" when its key is absent, so both the label
                    // and the later parse see a numeric string.
                    totalAmount = jsonObj.optString("total", "0.00");
                    totalAssetsText.setText(totalAmount);

                    accountBalance = jsonObj.optString("accountBalance", "0.00");
                    availableText.setText(accountBalance);

                    votingPrincipal = jsonObj.optString("votingPrincipal", "0.00");
                    investText.setText(votingPrincipal);

                    inInterest = jsonObj.optString("inInterest", "0.00");
                    interestText.setText(inInterest);

                    freezingAmount = jsonObj.optString("freezingAmount", "0.00");
                    freezeText.setText(freezingAmount);


                } else {
                    showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs after success, error codes and JSON errors alike, so the charts are redrawn
            // from whatever amounts are stored at that point.
            updateCharts();
        }

        @Override
        public void onFailure(int statusCode, Request response, Exception error) {
            dismissLoadingDialog();
            // Only the total is reset; with it at "0.00", updateCharts takes the non-positive
            // branch and all charts go blank, whatever the other fields still hold.
            totalAmount = "0.00";
            updateCharts();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the money-management main screen rather than returning to the previous screen.
            case R.id.title_left: //返回理财主页
                startActivity(new Intent(this, ManageMoneyMainNewActivity.class));
                break;
            case R.id.title_right_tv: //跳转到我的银行卡页面
                startActivity(new Intent(this, MyBankCardListActivity.class));
                break;
            case R.id.but_top_up://充值按钮
                // Static field on TiXianSuccessActivity, set to 0 before the recharge flow starts.
                TiXianSuccessActivity.sourceCode=0;
                startActivity(new Intent(this, MoneyTradeRechargeActivity.class));
                break;
            case R.id.but_withdraw_deposit://提现充值按钮
                // Uses the balance held in UserAccount, not the accountBalance fetched by this
                // screen; the check below requires it to be above 0.
                double accountBal = Double.parseDouble(UserAccount.accountBalance);
                // Bank verification state 2 allows withdrawal when the balance is positive, and 1
                // shows a waiting toast. Any other value opens the bank-card verification screen
                // with the arguments "0.01" and an empty string.
                if(UserAccount.bankAuthentication == 2){ //银行卡认证通过
                    if(accountBal <= 0){
                        showToast("账户余额不足");
                    } else {
                        Intent intent = new Intent(this, MoneyTradeDepositeActivity.class);
                        intent.putExtra("action", ACTION_DEPOSIT);
                        startActivity(intent);
                    }
                } else if(UserAccount.bankAuthentication == 1){  //认证中
                    showToast("银行卡正在认证，请耐心等待！");
                } else {
                    //跳转银行卡认证页面
                    Intent intent = LianLianPayBankCardActivity.createIntent(TotalAssetsActivity.this, "0.01","");
                    startActivity(intent);
                }

                break;
            case R.id.textView_account_details ://交易明细跳转到交易明细列表页面
                Intent intent = new Intent(this, TradingDetailListActivity.class);
                intent.putExtra("mark", 110);
                startActivity(intent);
                break;
        }
    }
}
