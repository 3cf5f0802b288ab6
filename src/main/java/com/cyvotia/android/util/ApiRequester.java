/*
 * Turns raw HTTP response strings into JSON and forwards them to one ResponseListener, closing the
 * owning activity's loading dialog first. The two ApiCallBack fields share the same envelope check
 * of "code" against HttpRequest.ResultCode.OK: rawCallback forwards the whole envelope, and
 * jsonCallback forwards only its "data" object. A non-OK code only shows "msg" as a toast.
 * setListener must be called before any response arrives, because both callbacks call the listener
 * directly.
 */
package com.cyvotia.android.util;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyvotia.android.activity.BaseActivity;

/**
 * 类功能说明:网络请求后的数据封装
 */
public class ApiRequester {
    private static final String TAG = "ParserUtil";

    private BaseActivity activity;

    //网络请求结果监听
    private ResponseListener listener;


    public ApiRequester(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * string形式回调
     */
    public ApiCallBack rawCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String response) {
            activity.dismissLoadingDialog();

            try {
                JSONObject jb = new JSONObject(response);
                String msg = jb.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(jb.optString("code"))) {
                    listener.onSuccess(requestCode, jb);
                } else {
                    activity.showToast(msg);
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the listener gets neither onSuccess nor
                // onFailure.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, okhttp3.Request errorResponse, Exception e) {
            activity.dismissLoadingDialog();

            // Transport failures skip the envelope check and reach the listener with the
            // exception.
            listener.onFailure(requestCode, e);
        }
    };

    /**
     * json形式的回调
     */
    public ApiCallBack jsonCallback = new ApiCallBack() {

        @Override
        public void onSuccess(int requestCode, String response) {
            activity.dismissLoadingDialog();

            try {
                JSONObject jb = new JSONObject(response);
                String msg = jb.optString("msg");
                if (HttpRequest.ResultCode.OK.code.equals(jb.optString("code"))) {
                    JSONObject data = jb.optJSONObject("data");
                    // optJSONObject also gives null when "data" is an array or a string, so
                    // {"code":OK,"data":[]} ends in a toast, not in onSuccess.
                    if (data != null) {
                        listener.onSuccess(requestCode, data);
                    } else {
                        activity.showToast(msg);
                    }
                } else {
                    activity.showToast(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int requestCode, okhttp3.Request errorResponse, Exception e) {
            activity.dismissLoadingDialog();

            listener.onFailure(requestCode, e);
        }
    };

    /**
     * 封装的接口处理
     */
    public interface ResponseListener {

        void onSuccess(int requestCode, JSONObject data);

        void onFailure(int requestCode, Exception e);
    }
}
