package com.cyvotia.android.activity;

import com.cyvotia.android.model.Constants;

/**
 * 芝麻信用: ZhimaNameAttestationActivity's flow on the credit service's authorisation page (the
 * "url" extra from ActivityRouter route 16, else the URL ZHIMA_CREDIT_AUTH_URL hands over).
 */
public class ZhimaCreditAttestationActivity extends ZhimaNameAttestationActivity {

    @Override
    protected String getPageTitle() {
        return "芝麻信用";
    }

    @Override
    protected String getPageRequestUrl() {
        return Constants.ZHIMA_CREDIT_AUTH_URL;
    }
}
