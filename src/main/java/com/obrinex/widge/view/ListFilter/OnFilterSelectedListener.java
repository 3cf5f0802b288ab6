/*
 * Callback that receives the previously selected and the newly selected item.
 */
package com.obrinex.widge.view.ListFilter;

/**
 * description: 条件列表值的选中监听
 */
public interface OnFilterSelectedListener {
    public void onSelectionChanged(FilterBean lastItem, FilterBean newItem);
}
