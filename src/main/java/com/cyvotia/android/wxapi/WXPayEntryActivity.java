/*
 * Activity that WeChat launches to deliver a payment result; it hands the intent to the WeChat
 * API, which calls back onResp. A pay response becomes a local broadcast carrying a status string,
 * and then the activity finishes. Requests and other response types are ignored.
 */
package com.cyvotia.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cyvotia.android.util.AppLog;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused, before the new
        // intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AppLog.error(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5: WeChat pay command
        if (resp.getType() == 5) {
            Intent intent = new Intent("com.cyvotia.android.PAY_RESULT_RECEIVER");
            // Only errCode 0 maps to 9000; every other code becomes 6001.
            if (resp.errCode == PayResultCode.CODE_ZERO) {
                intent.putExtra("payStatus", "9000");
            } else {
                intent.putExtra("payStatus", "6001");
            }
            localBroadcastManager.sendBroadcast(intent);
            // Finishes only after a pay response, so other response types leave the activity open.
            finish();
        }
    }
}
