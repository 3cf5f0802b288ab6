/*
 * Shows SchoolModel entries as an alphabetical index, grouping rows by the first character of each
 * sort key. A row's letter header appears only where that character differs from the previous
 * row's. Top and bottom divider lines are toggled so each group is drawn as one block. The list
 * must already be ordered by sort key for same-letter rows to sit together, and ViewHolder.from
 * attaches the cached child views to each row on first use.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.SchoolModel;

import java.util.ArrayList;

public class SchoolModelAdapter extends BaseAdapter {
    private static final String TAG = "SchoolModelAdapter";
    private Context context;
    private ArrayList<SchoolModel> items;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return this.getModel(position);
    }

    public SchoolModelAdapter(Context context, ArrayList<SchoolModel> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public SchoolModel getModel(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id identifies the same school only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_search, null);
        }

        ViewHolder viewHolder = ViewHolder.from(convertView);
        SchoolModel model = this.items.get(position);

        viewHolder.nameView.setText(model.getSchoolName());
        String letter;

        // Requires a non-empty sort key, since charAt(0) throws on an empty one. Example: keys
        // Apple, Avon, Beta give row 0 a visible A header with no top line, row 1 no header, and
        // row 2 a visible B header.
        letter = "" + model.getSortKey().charAt(0);
        // 首字母分组标题
        viewHolder.firstLetterView.setText(letter);
        if (position > 0) {
            if (("" + items.get(position -1).getSortKey().charAt(0)).equals(letter)) {
                viewHolder.firstLetterLayout.setVisibility(View.GONE);
            } else {
                viewHolder.firstLetterLayout.setVisibility(View.VISIBLE);
                viewHolder.firstLetterView.setText(letter);
            }

            View topLine = convertView.findViewById(R.id.view_top_line);
            topLine.setVisibility(View.VISIBLE);

        } else if (position == 0){
            View topLine = convertView.findViewById(R.id.view_top_line);
            topLine.setVisibility(View.INVISIBLE);
            viewHolder.firstLetterLayout.setVisibility(View.VISIBLE);

        }

        // The bottom line is hidden when the next row starts a new letter or this is the last row.
        // In the example above, Apple keeps its bottom line, while Avon and Beta lose theirs.
        if (position + 1 < items.size()) {
            if (!("" + items.get(position + 1).getSortKey().charAt(0)).equals(letter)) {
                View bottomLine = convertView.findViewById(R.id.view_bottom_line);
                bottomLine.setVisibility(View.INVISIBLE);
            }else{
                View bottomLine = convertView.findViewById(R.id.view_bottom_line);
                bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            View bottomLine = convertView.findViewById(R.id.view_bottom_line);
            bottomLine.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView firstLetterView;
        TextView nameView;
        LinearLayout firstLetterLayout;

        public ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.textView_name);
            firstLetterView = (TextView) view.findViewById(R.id.first_word);
            firstLetterLayout = (LinearLayout) view.findViewById(R.id.ll_first_word);
        }

        /**
         * Builds and tags a holder only for a row without one, so the three findViewById lookups
         * run once per inflated row.
         */
        public static ViewHolder from(View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            if (viewHolder == null) {
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            return viewHolder;
        }
    }
}
