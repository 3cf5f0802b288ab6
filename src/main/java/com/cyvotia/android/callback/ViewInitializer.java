/*
 * Contract with separate hooks for building views and for loading their data.
 */
package com.cyvotia.android.callback;

/**
 * 类功能说明:view初始化接口
 */
public interface ViewInitializer {
    void initView();

    void initData();
}
