package com.cyvotia.android.widge;

import android.view.View;

/**
 * Subclasses build their views in initViews and return the root from getView2. Clicks do nothing
 * by default.
 */
public abstract class BaseView implements View.OnClickListener{
    private static final String TAG = "BaseView";

    protected abstract void initViews();
    public abstract View getView2();
    @Override
    public void onClick(View v) {}
}
