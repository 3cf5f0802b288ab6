package com.cyvotia.android.callback;

/**
 * 类描述:支付成功或失败的回调接口
 */
public interface PayResultListener {

    /**
     * 付款成功后回调的方法
     */
    void onPaySuccess();

    /**
     * 付款失败后回调的方法
     */
    void onPayFailure();
}
