/*
 * Shows Grid items as cells with an icon above a label, inflating a new cell on each getView call.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Grid;

import java.util.List;

/***
 *  描述： gridview adapter
 */
public class GridViewAdapter extends BaseListAdapter<Grid> {
    private final static String tag = GridViewAdapter.class.getSimpleName();
    private LayoutInflater inflater;

    public GridViewAdapter(Context context, List<Grid> dataList) {
        super(dataList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        converView = inflater.inflate(R.layout.gridview_item_layout, null);
        Grid grid = items.get(position);
        ImageView upIv = (ImageView) converView.findViewById(R.id.up_iv);
        TextView downText = (TextView) converView.findViewById(R.id.down_text_tv);
        // getGridType is used directly as a drawable resource id, so each Grid must hold a valid
        // resource id there.
        upIv.setImageResource(grid.getGridType());
        downText.setText(grid.getGridName());
        return converView;
    }
}
