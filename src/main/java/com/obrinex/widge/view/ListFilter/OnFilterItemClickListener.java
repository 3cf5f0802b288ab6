/*
 * Callback that receives the chosen filter item and its clicked row view.
 */
package com.obrinex.widge.view.ListFilter;

import android.view.View;

/**
 * description: 条件值的点击
 */
public interface OnFilterItemClickListener {
    public void onItemSelected(FilterBean item, View view);
}
