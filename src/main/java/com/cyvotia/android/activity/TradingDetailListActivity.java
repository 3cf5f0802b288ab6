/*
 * Loads the account's trades once on create and fills two lists that run side by side. items holds
 * the TradeDetail rows given to the adapter, and cashNos holds each trade's cash number at the
 * same index. initView installs the click handler, which looks up cashNos by row position.
 * initData posts the user id and mark. The callback fills both lists from the reply, then attaches
 * the empty view and the adapter.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.TradingDetailListAdapter2;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.TradeDetail;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易明细: the account's trades, grouped by month; a row opens TradingDetailActivity for its cashNo.
 * The "mark" extra (0 from AccountBalanceActivity, 110 from TotalAssetsActivity) goes to the server.
 */
public class TradingDetailListActivity extends BaseActivity {
    private static final String TAG = "TradingDetailListActivity";
    private ListView listView;
    /**
     * Only onSuccess adds to this, one entry per reply element; nothing clears it.
     */
    private ArrayList<TradeDetail> items = new ArrayList<TradeDetail>();
    /**
     * cashNos.get(i) is the cashNo of items.get(i), because both lists gain one entry in the same
     * loop iteration.
     */
    private ArrayList<String> cashNos = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_detail_list);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleText("交易明细");
        setLeftClickListener();
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as the index into cashNos, so this depends
                // on the rows keeping the order in which the reply filled items.
                startActivity(TradingDetailActivity.createIntent(TradingDetailListActivity.this, cashNos.get(position)));
            }
        });
    }

    @Override
    public void initData() {
        JSONObject data = new JSONObject();
        try {
            data.put("userId", UserAccount.userId);
            // Defaults to 0 when the extra is absent, the same value AccountBalanceActivity sends.
            data.put("mark", getIntent().getIntExtra("mark", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(0, Constants.CASH_FLOW_LIST, "CashFlowVO", data);
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    JSONArray array = json.optJSONArray("data");
                    // A missing data array skips the loop and leaves both lists empty, so the
                    // empty view shows instead of rows.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        TradeDetail detail = new TradeDetail();
                        // For absent keys, optInt and optLong give 0 and optString gives an empty
                        // string, so an element with missing fields still becomes a row.
                        detail.setBusinessMonth(object.optInt("businessMonth"));
                        detail.setSymbol(object.optInt("symbol"));
                        detail.setCashTitle(object.optString("cashTitle"));
                        detail.setCashText(object.optString("cashText"));
                        detail.setDrawDate(object.optLong("drawDate"));
                        detail.setMoney(object.optString("money"));
                        items.add(detail);
                        cashNos.add(object.optString("cashNo"));
                    }
                    // The empty view is attached only on an OK reply. After an error code or a
                    // network failure, the no-data text is not shown.
                    listView.setEmptyView(findViewById(R.id.no_data_tv));
                    listView.setAdapter(new TradingDetailListAdapter2(TradingDetailListActivity.this, items));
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
