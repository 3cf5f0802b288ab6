/*
 * Forwards a click to onThrottledClick only when more than CLICK_INTERVAL_MS has passed since the
 * last forwarded click, and drops every click inside that window.
 */
package com.cyvotia.android.abstracts;

import android.view.View;

import java.util.Calendar;

/**
 * 带有防抖提前的click监听器,防止用户点击过快造成程序问题
 * 使用方法： xw_button.setOnClickListener(new DebouncedClickListener(){
 *               public void onThrottledClick(View v){
 *                 //处理click
 *              }
 *            }
 * });
 */
public abstract class DebouncedClickListener implements  View.OnClickListener{
    public static final int CLICK_INTERVAL_MS = 1000;
    private static final String TAG = DebouncedClickListener.class.getSimpleName();
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Only forwarded clicks reset the window, so clicks at 5000, 5800 and 6001 ms forward the
        // first and third (6001 − 5000 = 1001 > 1000); the first click always passes because
        // lastClickTime starts at 0.
        if(currentTime-lastClickTime >CLICK_INTERVAL_MS){
            lastClickTime = currentTime;
            onThrottledClick(view);
        }
    }

    public abstract void onThrottledClick(View view);
}
