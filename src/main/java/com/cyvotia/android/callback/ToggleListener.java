/*
 * Receives the new checked state each time a switch toggles.
 */
package com.cyvotia.android.callback;

/**
 * 类功能说明:switch切换按钮点击事件监听
 */
public interface ToggleListener {
    void onToggle(boolean isChecked);
}
