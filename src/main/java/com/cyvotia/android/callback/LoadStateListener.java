/*
 * Callback pair for load state: a retry request and an error signal.
 */
package com.cyvotia.android.callback;

/**
 * 类功能说明:加载状态变化的接口
 */
public interface LoadStateListener {
    void onRetry();

    void onError();
}
