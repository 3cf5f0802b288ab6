package com.cyvotia.android.callback;

import android.app.Dialog;
import android.view.View;

/**
 * 类功能说明:dialog点击事件监听
 */
public interface DialogClickListener {
    /**
     * dialog点击事件
     *
     * @param dialog 对话框
     * @param view   点击的view
     */
    void onClick(Dialog dialog, View view);
}
