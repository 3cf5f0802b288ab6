/*
 * Shows filter options as a single-choice list. The option whose filter type is 1 is drawn enabled
 * on a green background, and all others are drawn disabled on white. selectItem changes the types
 * on the model objects themselves, so the views change only when the list is next redrawn.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Filter;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Filter> items;
    private static final String tag = "FilterAdapter";

    public FilterAdapter(Context context, ArrayList<Filter> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clears every item to 0 before marking one, so at most one item holds 1. An out-of-range
     * index throws after the clearing and leaves none selected. The method does not call
     * notifyDataSetChanged.
     */
    public void selectItem(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setFilterType(0);
        }
        items.get(index).setFilterType(1);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public Filter getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup group) {
        // A fresh row is inflated each time, so selection styling never carries over from a
        // recycled row.
        view = inflater.inflate(R.layout.listview_item_filter, null);
        TextView textview_filter_name = (TextView) view
                .findViewById(R.id.textView_filter_name);
        Filter item = getItemAt(index);
        // Appending "" turns any name into text, with null shown as "null".
        textview_filter_name.setText(item.getFilterName() + "");
        if (item.getFilterType() == 1) {
            textview_filter_name.setEnabled(true);
            textview_filter_name.setBackgroundColor(context.getResources()
                    .getColor(R.color.green_22cccc));
        } else {
            textview_filter_name.setEnabled(false);
            textview_filter_name.setBackgroundColor(context.getResources()
                    .getColor(R.color.white));
        }

        return view;
    }
}
