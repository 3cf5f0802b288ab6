/*
 * Callback that receives one chosen int option from a selection.
 */
package com.cyvotia.android.callback;

/**
 * 类功能说明:通用的int选择监听器
 */
public interface IntSelectListener {
    void onSelected(int option);
}
