/*
 * Screen for applying to be a team leader, with a back button in the title and a tappable text
 * view. Both click handlers are reached through ButterKnife bindings that are set up in onCreate.
 * Tapping the text view shows a one-button notice dialog and changes nothing else. The response
 * callback handles a POST built by loadUserCoupon. On success, a data value of "true" disables
 * that text view and changes its label. The loading dialog shown before the request is dismissed
 * on both success and failure.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyTeamLeaderActivity extends BaseActivity {
    private static final String TAG = "ApplyTeamLeaderActivity";
    @BindView(R.id.add_job_info_tv)
    TextView addJobInfoTv;
    /**
     * Response handler for the request posted in loadUserCoupon. Both branches dismiss the loading
     * dialog that loadUserCoupon shows, so it closes whatever the outcome.
     */
    ApiCallBack requestCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int statusCode, String responseString) {
            dismissLoadingDialog();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseString);
                String code = jsonObject.optString("code");
                String msg = jsonObject.optString("msg");
                // Only a code equal to ResultCode.OK counts as success; any other code shows the
                // server's msg as a toast and leaves the view unchanged.
                if (HttpRequest.ResultCode.OK.code.equals(code)) {
                    String couponList = jsonObject.optString("data");
                    // The data field is compared as text, so a JSON boolean true (which optString
                    // renders as "true") or the string "true" both switch the view.
                    if ("true".equals(couponList)) {
                        // Disabling the view stops further taps on it from reaching onClick.
                        addJobInfoTv.setEnabled(false);
                        addJobInfoTv.setText("工作匹配中");
                    }

                } else {
                    showToast(msg);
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_team_leader);
        ButterKnife.bind(this);
        initTitle();
        initData();
    }

    @Override
    public void initTitle() {
        setTitleText("申请团长");
    }

    /**
     * Callers start this screen with the returned intent, which carries no extras.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ApplyTeamLeaderActivity.class);
        return intent;
    }

    @Override
    public void initData() {

    }

    /**
     * Builds a body from the current user id and type "1" and posts it with request code 0 under
     * the "UserCouponVO" name. The result arrives in requestCallback.
     */
    private void loadUserCoupon() {
        showLoadingDialog();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userId", UserAccount.userId);
            jsonObject.put("type", "1");
            HttpRequest.create(requestCallback).postWithData(0, Constants.APPLY_TEAM_LEADER_URL, "UserCouponVO", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The generated binding forwards clicks on both ids to this method, so the switch must cover
     * each bound id.
     */
    @OnClick({R.id.add_job_info_tv, R.id.title_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.add_job_info_tv:
                // The only listener cancels the dialog, so dismissing it changes no other state.
                showSingleButtonDialog("当前信用不足，多做点兼职，按时还款可以提升信用哦", false, "", new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.cancel();
                    }
                });
                break;
        }
    }
}
