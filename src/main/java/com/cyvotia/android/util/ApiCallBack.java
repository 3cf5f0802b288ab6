/*
 * Turns an OkHttp response into an HttpCallBack and dispatches it to the subclass's onSuccess or
 * onFailure. parseResponse records the request's Integer tag as the id, plus the URL and the body
 * text. handleResponse then requires the body to be a JSON object. Unless token expiry is ignored,
 * a code of 5100 or 5500 is treated as an expired login: the account is cleared and event 1 is
 * routed instead of calling onSuccess. Errors reach onFailure, with timeouts turned into a
 * TimeoutException.
 */
package com.cyvotia.android.util;

import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.HttpCallBack;
import com.cyvotia.android.model.UserAccount;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallBack extends com.k.a.a.b.c_2 {
    private static final String TAG = "HttpCallBack";

    /**
     * Built once at class load from MyApplication.maxCacheSize, so the application instance must
     * already exist. With a value of 10000 it is "after 10000ms", the ending that error messages
     * are matched against.
     */
    private static final String timeoutSuffix = "after " + MyApplication.getInstance().maxCacheSize + "ms";

    public ApiCallBack() {

    }

    public ApiCallBack(boolean ignoreTokenExpiry) {
        this.ignoreTokenExpiry = ignoreTokenExpiry;
    }

    /**
     * When true, every parsable response goes to onSuccess, even one carrying code 5100 or 5500.
     */
    private boolean ignoreTokenExpiry = false;


    @Override
    public void a(Object result) {
        handleResponse((HttpCallBack) result);
    }

    public void handleResponse(HttpCallBack result) {
        try {
            JSONObject temp = new JSONObject(result.getData());
            int id = result.getId();
            AppLog.error(TAG, "return :  " + result);
            String requestUrl = result.getUrl();


            // Token过期在这里处理
            if (ignoreTokenExpiry || requestUrl.endsWith("zxyp_api/user/login/by/token")) {
                onSuccess(id, result.getData());
            } else if (temp.has("code") && ("5100".equals(temp.optString("code")) || "5500".equals(temp.optString("code")))) {
                AppLog.error(TAG, "token失效跳转到登陆页");
                UserAccount.clear();
                ActivityRouter.route(MyApplication.getInstance(), 1);
            } else {
                onSuccess(id, result.getData());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.error(TAG, "data == " + result.getData());
            // A body that is not a JSON object, such as plain text, ends in onFailure through the
            // stored request and never reaches onSuccess.
            a(result.getCallback(), e);
        }
    }


    public abstract void onSuccess(int id, String returnData);


    public abstract void onFailure(int id, okhttp3.Request response, Exception exception);

    @Override
    public void a(okhttp3.Request response, Exception e) {
        AppLog.error(TAG, "onError " + response.toString() + ",e = " + e.getMessage() + "---" + e.toString());
        // The request tag is unboxed to the int id, so every request must carry an Integer tag. A
        // SocketTimeoutException, or a message equal to "timeout" or ending in timeoutSuffix, is
        // replaced by a TimeoutException; other exceptions pass through unchanged.
        onFailure((Integer) response.tag(), response, (e instanceof SocketTimeoutException || e.getMessage() != null && (e.getMessage().endsWith(timeoutSuffix) || e.getMessage().equals("timeout"))) ? new TimeoutException("网络请求超时") : e);
    }

    @Override
    public Object b(okhttp3.Response response) throws Exception {
        return parseResponse(response);
    }

    public HttpCallBack parseResponse(okhttp3.Response response) throws IOException {
        HttpCallBack httpCallBack = new HttpCallBack();
        httpCallBack.setId((Integer) response.request().tag());
        httpCallBack.setUrl(response.request().url().toString());
        // An OkHttp body can be read only once; it is read here in full and kept as the data.
        httpCallBack.setData(response.body().string());
        httpCallBack.setCallback(response.request());
        return httpCallBack;
    }

}
