/*
 * Loads the repayment plan of the order in the "orderId" extra from REPAYMENT_PLAN once, on start,
 * and lists its periods. The title and status label come from the other extras. The reply replaces
 * the contents of the list the adapter was built on.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.InvestDetailListAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.InvestDetail;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资明细: the repayment plan of one investment order (REPAYMENT_PLAN), one row per period.
 */
public class InvestDeailListActivity extends BaseActivity {

    private static final String TAG = "InvestDeailListActivity";

    private ListView listView;
    private TextView statusView;
    /**
     * Shared with the adapter and only changed in place, so notifyDataSetChanged shows each
     * change.
     */
    private List<InvestDetail> items = new ArrayList<InvestDetail>();
    private InvestDetailListAdapter adapter;
    private String orderId;

    /**
     * status is the order's status in 我的投资: 1 收益中, 2 已结清.
     */
    public static Intent createIntent(Context context, String orderId, int status, String typeName) {
        Intent intent = new Intent(context, InvestDeailListActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("status", status);
        intent.putExtra("typeName", typeName);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_detail_list);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setLeftClickListener();
        statusView = (TextView) findViewById(R.id.invest_status_tv);
        listView = (ListView) findViewById(R.id.invest_detail_lv);
        adapter = new InvestDetailListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        String typeName = getIntent().getStringExtra("typeName");
        // An empty or missing typeName falls back to the fixed title.
        setTitleText(CommonUtil.isEmptyString(typeName) ? "投资明细" : typeName);
        // Only 2 shows 已结清. The value 1, any other value and a missing extra all show 收益中.
        statusView.setText(getIntent().getIntExtra("status", 1) == 2 ? "已结清" : "收益中");

        JSONObject data = new JSONObject();
        try {
            data.put("userid", UserAccount.userId);
            data.put("orderId", orderId);
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent.
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(0, Constants.REPAYMENT_PLAN, "InvestmentVo", data);
    }

    /**
     * The one callback for the single request; requestCode is not read.
     */
    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                // With OK the list is replaced: 3 old rows and a 12-period plan leave 12 rows, and
                // an empty plan leaves none.
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    // parseArray gives null for an empty plan.
                    List<InvestDetail> details = new InvestDetail().parseArray(json.optJSONArray("data"));
                    items.clear();
                    if (details != null) {
                        items.addAll(details);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other code shows the server's msg and keeps the rows already shown.
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged; the dialog has already been
                // closed.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            // A network failure shows a fixed message and leaves the list unchanged.
            dismissLoadingDialog();
            showToast("网络连接有问题，请稍后再试");
        }
    };
}
