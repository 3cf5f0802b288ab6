/*
 * Shows one investment's profit details. initData fills four TextViews from the launching Intent's
 * extras "everyDayMoney", "name", "date" and "capital", and keeps the "id" extra as orderId.
 * requestDetail posts that orderId with the user id to INVESTMENT_DETAIL. The callback closes the
 * loading dialog and, on a non-OK code, shows the server message.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/********************
 * 收益详情
 */
public class ProfitDetailActivity extends BaseActivity {
    private static final String TAG = "ProfitDetailActivity";

    private TextView tvEveryDayMoney;//每日收益
    private TextView tvProductName;//产品名称
    private TextView tvDataDate;//每日收益日期
    private TextView tvCapital;//投资金额
    private RelativeLayout rlDeal;//查看交易协议

    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_detail);
        initViews();
        initData();
    }

    @Override
    public void initViews() {
        setTitleText("收益详情");
        setLeftClickListener();
        rlDeal = (RelativeLayout)findViewById(R.id.check_deal_rl);

        tvEveryDayMoney = (TextView)findViewById(R.id.profit_every_day_money_tv);//每日收益
        tvProductName = (TextView)findViewById(R.id.profit_product_name_tv);//产品名称
        tvCapital = (TextView)findViewById(R.id.profit_capital_tv);//投资金额
        tvDataDate = (TextView)findViewById(R.id.profit_data_tv);//每日收益日期
    }

    @Override
    public void initData() {
        // Without a launching Intent the activity finishes. Otherwise each field shows its extra
        // exactly as passed, with no formatting.
        if(getIntent()==null){
            finish();
        }else {
            orderId = getIntent().getStringExtra("id");
            tvEveryDayMoney.setText(getIntent().getStringExtra("everyDayMoney"));
            tvProductName.setText(getIntent().getStringExtra("name"));
            tvDataDate.setText(getIntent().getStringExtra("date"));
            tvCapital.setText(getIntent().getStringExtra("capital"));
        }
    }

    private void requestDetail(){
        // The user id is sent under the key "userid" together with orderId, which initData must
        // already have set. JSON put failures are only printed.
        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserAccount.userId);
            object.put("orderId",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(0, Constants.INVESTMENT_DETAIL, "InvestmentVo",object);
    }

    ApiCallBack callback = new ApiCallBack() {
        // On success only the response code is read; a parse error is printed after the dialog is
        // already closed. onFailure closes the dialog without any message.
        @Override
        public void onSuccess(int requestCode, String originData) {
            dismissLoadingDialog();
            try {
                JSONObject response = new JSONObject(originData);
                if(!HttpRequest.ResultCode.OK.code.equals(response.optString("code"))){
                    showToast(response.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request httpResponse, Exception e) {
            dismissLoadingDialog();
        }
    };
}
