/*
 * Lists the bills of the current period. initView binds a CurrentBillNewAdapter to the bills list
 * once. Each onResume calls initData, which posts the user id, and the callback refills that same
 * list and notifies the adapter. Because the adapter holds the list, the callback clears and
 * refills it instead of replacing it.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.CurrentBillNewAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.CurrentBill;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前账单: the bills of the current period; each row's 还款 opens RefundActivity for that bill.
 * Reloaded on every resume, so a bill repaid there shows its new status on return.
 */
public class CurrentBillActivity extends BaseActivity {
    private static final String TAG = "CurrentBillActivity";
    private ListView listView;
    /**
     * The adapter shares this list by reference, so it must be changed in place and never
     * reassigned.
     */
    private ArrayList<CurrentBill> bills = new ArrayList<CurrentBill>();
    private CurrentBillNewAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_bill);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first start this runs after onCreate's initView, and it runs again on each
        // return, so every resume sends a new request.
        initData();
    }

    @Override
    public void initView() {
        setTitleText("当前账单");
        setLeftClickListener();
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new CurrentBillNewAdapter(this, bills);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        showLoadingDialog();
        // Posts the bare user id as the request data, under the type name "String", not a JSON
        // object.
        HttpRequest.create(callback).postWithString(0, Constants.CURRENT_BILL_URL, "String", UserAccount.userId);
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            // The dialog is dismissed first so that it closes whatever the parse outcome.
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    // The list is cleared only on an OK code. An error code or a network failure
                    // leaves the previous rows showing.
                    bills.clear();
                    JSONArray array = json.optJSONArray("data");
                    // A missing data array gives zero rows, so the list ends up empty.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        CurrentBill bill = new CurrentBill();
                        bill.setId(object.optString("id"));
                        bill.setName(object.optString("name"));
                        bill.setMoney(object.optString("money"));
                        // optLong gives 0 for an absent field, so a bill with no repayDate or days
                        // carries 0.
                        bill.setRepayDate(object.optLong("repayDate"));
                        bill.setDays(object.optLong("days"));
                        bill.setStatus(object.optInt("status"));
                        bills.add(bill);
                    }
                    // The empty view is attached only after the first successful load, so
                    // no_data_tv does not show while the first request is pending.
                    listView.setEmptyView(findViewById(R.id.no_data_tv));
                    adapter.notifyDataSetChanged();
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
