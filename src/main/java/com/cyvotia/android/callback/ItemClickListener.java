/*
 * Callback for a list item click, given the clicked view and its position.
 */
package com.cyvotia.android.callback;

import android.view.View;

/**
 * 类功能说明:列表item点击事件的接口
 */
public interface ItemClickListener {
    void onItemClick(View v, int position);
}
