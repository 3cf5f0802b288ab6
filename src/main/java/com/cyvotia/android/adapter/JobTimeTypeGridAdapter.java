/*
 * Offers FilterBean options in a grid where the user can pick at most three. Selection lives in
 * one HashSet shared by all cells; a cell's name view is disabled while its item is selected, and
 * clicks toggle that state and report the whole set to the registered listener. getSelectedValues
 * turns the selection into a comma-separated string of ids. A listener must be set before any cell
 * is clicked, since clicks call it without a null check.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrinex.widge.view.ListFilter.FilterBean;
import com.cyvotia.android.R;
import com.cyvotia.android.util.AppLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * 类型多选，最多3种
 * */
public class JobTimeTypeGridAdapter extends BaseListAdapter<FilterBean> {

    private final static String tag = JobTimeTypeGridAdapter.class.getSimpleName();

    private OnSelectionChangedListener listener;
    private LayoutInflater inflater;
    private Context context;
    private Set<FilterBean> selected;

    /**
     * Icons are looked up by position, so the list must have no more than these nine items.
     */
    private int[] iconIds = {R.mipmap.shen_he_icon,
            R.mipmap.wen_zhi_icon,
            R.mipmap.hua_wu_icon,
            R.mipmap.li_yi_icon,
            R.mipmap.can_dian_icon,
            R.mipmap.jia_jiao_icon,
            R.mipmap.cu_xiao_icon,
            R.mipmap.hui_zhan_icon,
            R.mipmap.gong_yi_icon
    };

    public JobTimeTypeGridAdapter(Context context, List<FilterBean> list) {
        super(list);
        this.inflater = LayoutInflater.from(context);
        selected = new HashSet<>();
        this.context = context;
    }

    public interface OnSelectionChangedListener {

        void onSelectionChanged(Set<FilterBean> hashSet);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        converView = inflater.inflate(R.layout.job_time_type_grid_item_layout, null);

        final TextView name = (TextView) converView.findViewById(R.id.job_type_name_tv);
        ImageView iamge = (ImageView) converView.findViewById(R.id.job_type_icon_iv);
        iamge.setImageResource(iconIds[position]);

        name.setText(items.get(position).getName());
        // Membership uses the HashSet lookup, so it follows FilterBean's equals and hashCode; a
        // disabled name view means the item is selected.
        name.setEnabled(!selected.contains(items.get(position)));

        converView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An enabled name means the item is not yet selected: it is added only while fewer
                // than three are chosen, otherwise a toast is shown and nothing changes.
                if (name.isEnabled()) {
                    // 最多选择3项
                    if (selected.size() < 3) {
                        name.setEnabled(false);
                        selected.add(items.get(position));
                        // The listener receives the adapter's own live set, not a snapshot, so
                        // later clicks change what it holds.
                        listener.onSelectionChanged(selected);
                    } else {
                        Toast.makeText(context, "最多只能选择3种类型", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    name.setEnabled(true);
                    selected.remove(items.get(position));
                    listener.onSelectionChanged(selected);
                }
            }
        });
        return converView;
    }


    /**
     * Joins the ids of the selected items with commas, in HashSet iteration order rather than
     * click order.
     */
    public String getSelectedValues() {
        Iterator<FilterBean> it = selected.iterator();
        String temp = "";
        while (it.hasNext()) {
            temp = temp + "," + (it.next().getId());
        }
        AppLog.error(tag, "result = " + temp);
        // The loop puts a comma before every id, e.g. ids 4 and 7 give ",4,7", and substring(1)
        // cuts the leading one to give "4,7"; with nothing selected the string is empty and this
        // substring call throws, so at least one item must be selected.
        return temp.substring(1, temp.length());
    }
}
