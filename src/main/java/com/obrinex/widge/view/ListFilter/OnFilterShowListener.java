package com.obrinex.widge.view.ListFilter;

/**
 * description: popwindow显示时的按钮监听
 */
public interface OnFilterShowListener {

    /** 
     * 显示监听接口
     */
    public void onShow();
}
