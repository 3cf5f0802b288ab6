/*
 * Shows one loan's repayment schedule, fetched once on create. initView fills the amount label,
 * and initData posts the user id and loan id. The callback parses the reply's data array into
 * RefundPlanBean rows and gives them to the list.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.RefundPlanAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.RefundPlanBean;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款计划 of one loan (extra "id"), one row per period, under the per-period amount (extra "money").
 */
public class RefundPlanActivity extends BaseActivity {
    private static final String TAG = "RefundPlanActivity";
    private ListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_plan);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("还款计划");
        setLeftClickListener();
        listView = (ListView) findViewById(R.id.list_view);
        ((TextView) findViewById(R.id.refund_money_tv)).setText(getIntent().getStringExtra("money") + "元");
    }

    @Override
    public void initData() {
        JSONObject data = new JSONObject();
        try {
            data.put("userid", UserAccount.userId);
            data.put("loansid", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        // The reply comes back through callback with request code 0. The loading dialog shown just
        // above stays up until onSuccess or onFailure dismisses it.
        HttpRequest.create(callback).postWithData(0, Constants.REFUND_PLAN_URL, "ContractPlanVo", data);
    }

    /**
     * A field initializer creates this before onCreate runs, so it already exists when initData
     * passes it to HttpRequest.
     */
    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            // The dialog is dismissed before parsing, so it closes even when the body is not valid
            // JSON or carries an error code.
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    List<RefundPlanBean> plan = new RefundPlanBean().parseArray(json.optJSONArray("data"));
                    // A null parse result sets no adapter, so the list stays blank. Otherwise the
                    // rows are copied into a new ArrayList for the adapter.
                    if (plan != null) {
                        listView.setAdapter(new RefundPlanAdapter(RefundPlanActivity.this, new ArrayList<RefundPlanBean>(plan)));
                    }
                } else {
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            dismissLoadingDialog();
            showToast("网络连接有问题，请稍后再试");
        }
    };
}
