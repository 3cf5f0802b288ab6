package com.cyvotia.android.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over one list. Subclasses reach the list by any of the names data, dataList,
 * items or d; when a subclass points one of them at a new list, the others follow at the next
 * getCount, getItem or notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public List<T> data;
    public List<T> dataList;
    public List<T> items;
    public List<T> d;
    private List<T> list;

    public BaseListAdapter(List<T> list) {
        this.list = list;
        data = dataList = items = d = list;
    }

    /** Takes up whichever name a subclass pointed at a new list. */
    private List<T> current() {
        if (data != list) {
            list = data;
        } else if (dataList != list) {
            list = dataList;
        } else if (items != list) {
            list = items;
        } else if (d != list) {
            list = d;
        }
        data = dataList = items = d = list;
        return list;
    }

    @Override
    public int getCount() {
        return current() == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return current().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        current();
        super.notifyDataSetChanged();
    }
}
