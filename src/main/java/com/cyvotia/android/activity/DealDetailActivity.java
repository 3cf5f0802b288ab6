/*
 * Fetches one deal for the message detail screen. initData sends the user id and the id extra. The
 * callback copies each field of the response's data object into a DealDetails and passes it to the
 * inherited showDetail. Only the request and its callback are defined here, and the display is
 * left to BaseMessageDetailActivity.
 */
package com.cyvotia.android.activity;

import okhttp3.Request;

import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.DealDetails;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易详情 opened from a message (skip types 6–10): loads the deal named by the "id" extra and
 * shows it through BaseMessageDetailActivity.showDetail.
 */
public class DealDetailActivity extends BaseMessageDetailActivity {
    private static final String TAG = "DealDetailActivity";

    @Override
    public void initData() {
        JSONObject data = new JSONObject();
        try {
            data.put("userid", UserAccount.userId);
            // A missing extra yields null, and JSONObject.put with a null value removes the key,
            // so the request then carries only userid.
            data.put("id", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            // The catch only logs, so the request is still sent with whatever fields were added.
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(callback).postWithData(0, Constants.DEAL_DETAIL_URL, "MessageVo", data);
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject json = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
                    // optString gives an empty string for any absent key, so showDetail receives
                    // blanks for fields the server left out.
                    JSONObject data = json.optJSONObject("data");
                    DealDetails details = new DealDetails();
                    details.setStatus(data.optString("status"));
                    details.setAmount(data.optString("amount"));
                    details.setOperateTime(data.optString("operateTime"));
                    details.setBeingTime(data.optString("beingTime"));
                    details.setResultTime(data.optString("resultTime"));
                    details.setDealType(data.optString("dealType"));
                    details.setTradeBank(data.optString("tradeBank"));
                    details.setTime(data.optString("time"));
                    details.setTransactionNumber(data.optString("transactionNumber"));
                    details.setSurplusMoney(data.optString("surplusMoney"));
                    details.setServicePhone(data.optString("servicePhone"));
                    details.setFailReason(data.optString("failReason"));
                    showDetail(details);
                } else {
                    // The server's msg is shown, and BaseActivity.showToast skips it when it is
                    // empty.
                    showToast(json.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception e) {
            // A failure only closes the dialog: no message appears and showDetail is never called.
            dismissLoadingDialog();
        }
    };
}
