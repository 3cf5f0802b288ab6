/*
 * Turns the pager's user-visible hint into onFragmentVisibleChange calls for subclasses, and
 * covers the case where the hint arrives before the view exists. Hints that come while rootView is
 * null are ignored. onViewCreated then sends the visible call if the hint is already true.
 * isVisibleNotified makes sure an invisible call only follows a visible one.
 */
package com.cyvotia.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cyvotia.android.util.AppLog;

/**
 * 懒加载Fragment
 *
 */
public abstract class LazyFragment extends BaseFragment {
    private final static String TAG = "LazyFragment";

    private boolean isInitialized;
    /**
     * fragment 被设置为不可见时，isVisibleNotified 为 false
     */
    private boolean isVisibleNotified;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        AppLog.debug(TAG, "setUserVisibleHint() -> isVisibleToUser: " + isVisibleToUser);

        // rootView is set by the subclass when it builds its view, and hints that come before then
        // are dropped.
        if (rootView != null) {
            // 当前 fragment 已经创建
            isInitialized = true;

            if (isVisibleToUser) {
                // 可见时通知
                onFragmentVisibleChange(true);
                isVisibleNotified = true;

            } else {

                if (isVisibleNotified) {
                /**
                 * 当前 fragment 不可见且 isVisibleNotified 为 true， notify_to_invisible
                 */
                    onFragmentVisibleChange(false);
                    isVisibleNotified = false;
                }
            }

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags start false each time the fragment is created, before any view exists.
        resetFlags();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         *  在未 Initialized 状态下，触发 preLoad
         */
        if (!isInitialized && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isVisibleNotified = true;
        }
    }

    private void resetFlags() {
        isInitialized = false;
        isVisibleNotified = false;
    }

    /**
     * 可见状态变化回调，子类可重写
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        AppLog.warn(TAG, "onFragmentVisibleChange -> isVisible: " + isVisible);
    }
}
