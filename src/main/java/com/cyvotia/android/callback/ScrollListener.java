/*
 * Receives scroll changes from an ObservableScrollView as new and old left/top offsets.
 */
package com.cyvotia.android.callback;

import com.cyvotia.android.widge.ObservableScrollView;

/**
 * 类功能说明:滚动监听接口
 */
public interface ScrollListener {
    void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
}
