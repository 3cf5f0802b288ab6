package com.cyvotia.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证 through the outside credit service (芝麻): the service's own page in a web view. The page
 * is whatever URL the "url" extra or the server (getPageRequestUrl(), reply data = the URL) hands
 * over. The service ends on the app's link wezx://route?code=15&param=RESULT, which TitleBarActivity
 * hands to ReceiveExternalCallActivity: route 15 puts RESULT in zhimaAuthResult and starts this class
 * again. That copy closes at once; the copy showing the page sees the result when it resumes and
 * returns RESULT_REFRESH, so that UPriceNewActivity reloads the attestation states.
 */
public class ZhimaNameAttestationActivity extends TitleBarActivity {

    /** The result the credit service's callback link carried; null until one comes back. */
    public static String zhimaAuthResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        setLeftClickListener();
        setTitleText(getPageTitle());
        configureWebSettings(webView.getSettings());
    }

    @Override
    public void initData() {
        // Started by route 15 (no extras): the result is for the copy showing the page.
        if (zhimaAuthResult != null && getIntent().getExtras() == null) {
            finish();
            return;
        }
        zhimaAuthResult = null;
        String url = getIntent().getStringExtra("url");
        if (CommonUtil.isEmptyString(url)) {
            showLoadingDialog();
            HttpRequest.create(callback).postWithString(0, getPageRequestUrl(), "String", UserAccount.userId);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (zhimaAuthResult != null && !isFinishing()) {
            setResult(UPriceNewActivity.RESULT_REFRESH);
            finish();
        }
    }

    protected String getPageTitle() {
        return "实名认证";
    }

    protected String getPageRequestUrl() {
        return Constants.ZHIMA_NAME_AUTH_URL;
    }

    ApiCallBack callback = new ApiCallBack() {
        @Override
        public void onSuccess(int requestCode, String response) {
            dismissLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (HttpRequest.ResultCode.OK.code.equals(jsonObject.optString("code"))) {
                    webView.loadUrl(jsonObject.optString("data"));
                } else {
                    showToast(jsonObject.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, Request response, Exception error) {
            dismissLoadingDialog();
        }
    };
}
