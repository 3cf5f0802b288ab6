/*
 * Shows the repayment plan for one order, whose id comes in the "id" extra. initView creates the
 * empty record list and finds the ListView before initData posts the plan request, so the callback
 * can fill them. On the OK result code, each element of the "data" array becomes a
 * ReturnedMoneyModel and is appended to records. A new adapter is then set on the list, and other
 * codes show the server's msg.
 */
package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.ReturnedMoneyAdapter;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.ReturnedMoneyModel;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnedMoneyActivity extends BaseActivity {
    private static final String TAG = "ReturnedMoneyActivity";
    private List<ReturnedMoneyModel> records;
    private ListView listView;
    private ReturnedMoneyAdapter adapter;
    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returned_money);
        initView();
        // initView must run first, because records and listView are used when the reply arrives.
        initData();

    }


    @Override
    public void initView() {
        setTitleText("回款计划");
        setLeftClickListener();
        records = new ArrayList<ReturnedMoneyModel>();
        listView = (ListView) findViewById(R.id.returned_money_lv);


    }

    @Override
    public void initData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        // If the "id" extra is missing, orderId is null, and putting null into org.json's
        // JSONObject drops the "orderId" key from the request.
        orderId = getIntent().getStringExtra("id");
        requestRecords();

    }

    private void requestRecords() {
        JSONObject data = new JSONObject();
        try {
            data.put("userid", UserAccount.userId);
            data.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(0, Constants.REPAYMENT_PLAN, "InvestmentVo", data);

    }


    ApiCallBack callback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();

            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.optString("code");

                if (HttpRequest.ResultCode.OK.code.equals(code)) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // A missing or empty array adds no rows, but the adapter is still set, so the
                    // list shows empty.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            ReturnedMoneyModel model = new ReturnedMoneyModel();
                            // Each setter gets the string under the response key shown, and
                            // optString gives "" for any key an element lacks.
                            model.setReturnDate(object.optString("repaymentTime"));
                            model.setReturnAmount(object.optString("periods"));
                            model.setReturnStatus(object.optString("principalMonth"));
                            model.setReturnReason(object.optString("accrualMounth"));
                            // records is only appended to, never cleared, so every successful
                            // reply adds its rows after the earlier ones.
                            records.add(model);

                        }
                    }
                    adapter = new ReturnedMoneyAdapter(records, ReturnedMoneyActivity.this);
                    listView.setAdapter(adapter);
                } else {
                    showToast(jsonObject.optString("msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            // On failure the dialog closes and the list stays as it was.
            dismissLoadingDialog();
        }
    };

    @Override
    public void onClick(View v) {
        // No click is handled here, so every click goes to BaseActivity.onClick.
        switch (v.getId()) {
            default:
                break;
        }
        super.onClick(v);
    }
}
