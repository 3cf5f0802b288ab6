package com.cyvotia.android.widge;

import android.view.View;

/**
 * Subclasses build their views in initViews and return the root from getView. Clicks do nothing
 * by default.
 */
public abstract class BaseView implements View.OnClickListener{
    private static final String TAG = "BaseView";

    protected abstract void initViews();
    public abstract View getView();
    @Override
    public void onClick(View v) {}
}
