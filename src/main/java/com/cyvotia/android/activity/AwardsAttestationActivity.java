/*
 * Shows the current user's award certifications of type 2. loadAwards posts arType and userId to
 * USER_AUTH_URL, and the callback either fills a list or shows a no-data layout. The no-data
 * button and the add row open UploadPictureActivity with request code 200. A return with result
 * 100 and uploadStatus true reloads the list. The title back button and the back key finish
 * through finishWithResult(120). initTitle must run before initData, because the callback uses
 * views that initTitle assigns.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.adapter.AwardsAdapter;
import com.cyvotia.android.model.Awards;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖项认证
 *
 */
public class AwardsAttestationActivity extends AttestationBaseActivity {
    private static final String TAG = "PhoneAttestationActivity";
    /**
     * Passed as the request code to postWithData in loadAwards.
     */
    private static final int REQUEST_AWARDS = 321;
    protected TextView noDataInfoText;
    protected TextView noDataButton;
    private RelativeLayout noDataLayout;
    private RelativeLayout contentLayout;
    private ListView awardsListView;
    /**
     * Used only to parse response arrays. It is created in initData before the first load.
     */
    private Awards awardInfoParser;
    private List<Awards> awardList = new ArrayList<>();
    private RelativeLayout addAwardLayout;
    private ImageView backIcon;
    private AwardsAdapter awardsAdapter;
    /**
     * Sent as arType and passed to the adapter and, as a string, to the upload screen.
     */
    protected int attestationType = 2;

    ApiCallBack requestCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int statusCode, String responseString) {
            dismissLoadingDialog();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseString);
                String msg = jsonObject.optString("msg");
                String code = jsonObject.optString("code");
                if (HttpRequest.ResultCode.OK.code.equals(code)) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // The list is cleared before refilling, so a reload after an upload does
                        // not duplicate entries. A new adapter is set on each successful load.
                        awardList.clear();
                        List<Awards> list = awardInfoParser.parseJsonArray(jsonArray);
                        awardList.addAll(list);
                        awardsListView.setAdapter(new AwardsAdapter(awardList, AwardsAttestationActivity.this, attestationType));
                        // rootView is inherited from AttestationBaseActivity and assigned in
                        // initTitle.
                        rootView.setVisibility(View.VISIBLE);
                        awardsListView.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        showToast(msg);
                        rootView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(msg);
                    awardsListView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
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
        setContentView(R.layout.activity_awards_attestation);
        initTitle();
        initData();
    }

    @Override
    public void initTitle() {
        setTitleText("奖项认证");
        setLeftClickListener();
        backIcon = (ImageView) findViewById(R.id.back_iv);
        noDataInfoText = (TextView) findViewById(R.id.no_data_info_tv);
        noDataButton = (TextView) findViewById(R.id.no_data_tv);
        noDataButton.setOnClickListener(this);
        rootView = (LinearLayout) findViewById(R.id.attestation_root);
        noDataLayout = (RelativeLayout) findViewById(R.id.no_data_rl);
        contentLayout = (RelativeLayout) findViewById(R.id.content_view_rl);
        addAwardLayout = (RelativeLayout) findViewById(R.id.add_award_rl);
        addAwardLayout.setOnClickListener(this);
        awardsListView = (ListView) findViewById(R.id.awards_lv);
    }

    @Override
    public void initData() {
        awardInfoParser = new Awards();
        loadAwards();
    }

    /**
     * 加载奖项认证信息
     */
    private void loadAwards() {
        // A JSONException is only logged, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("arType", attestationType);
            jsonObject.put("userId", UserAccount.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoadingDialog();
        HttpRequest.create(requestCallback).postWithData(REQUEST_AWARDS, Constants.USER_AUTH_URL, "UserAuthVO", jsonObject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 matches the request code used in onClick, and 100 is the result code this screen
        // treats as an upload result.
        if (requestCode == 200 && resultCode == 100) {
            boolean uploadStatus = data.getBooleanExtra("uploadStatus", false);
            AppLog.error(TAG, "uploadStatus == " + uploadStatus);
            if (uploadStatus) {
                //刷新列表
                loadAwards();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishWithResult(120);
                break;
            case R.id.no_data_tv:
            case R.id.add_award_rl:
                Intent intent = new Intent(this, UploadPictureActivity.class);
                // The type is passed as a String, not an int.
                intent.putExtra("type", String.valueOf(attestationType));
                startActivityForResult(intent, 200);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) is consumed here. Repeats from a held key
        // fall through to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult(120);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
