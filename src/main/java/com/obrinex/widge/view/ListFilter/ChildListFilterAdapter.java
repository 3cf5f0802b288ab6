/*
 * Adapter that shows each FilterBean of a list as a listfilter_item row with its name, drawing
 * selected rows as white text on red and the rest as dark text on white. It keeps the list by
 * reference, so ListFilterPopupWindowView passes in its own filterList and calls
 * notifyDataSetChanged after changing selection flags or contents.
 */
package com.obrinex.widge.view.ListFilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinex.widge.R;

import java.util.List;

/**
 * description: 子列表适配器
 */
public class ChildListFilterAdapter extends BaseAdapter{
    @SuppressWarnings("unused")
    private static final String TAG = "ChildListFilterAdapter";

    /**
     * Shared with the caller, not copied; changes made to it appear only after
     * notifyDataSetChanged.
     */
    public List<FilterBean> items;
    /**
     * 上下文context
     */
    private Context context;

    /**
     * 构造函数
     */

    public ChildListFilterAdapter(List<FilterBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /* 
     *获取元素个数
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /* 
     *获取某个位置的元素
     */
    @SuppressWarnings("unused")
    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return items != null && items.size()>position? items.get(position): null;
    }

    /* 
     *获取某个元素的id
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is reordered.
        return position;
    }

    /* 
     *返回视图
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ChildViewHolder holder;
        // A holder is made only for a newly inflated row and stored in its tag; recycled rows
        // reuse it.
        if(contentView == null){
            holder = new ChildViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.listfilter_item, null);
            holder.nameView = (TextView) contentView.findViewById(R.id.name);
            holder.lineView = (ImageView) contentView.findViewById(R.id.line);
            holder.selectArrowView = (ImageView) contentView.findViewById(R.id.selectArrow);
            contentView.setTag(holder);
        }else{
            holder = (ChildViewHolder) contentView.getTag();
        }
        FilterBean item = items.get(position);
        holder.nameView.setText(item.getName());
        // Both branches set the text colour and the background, so a recycled row never keeps the
        // look of the row it showed before.
        if(item.isSelected()){
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            contentView.setBackgroundColor(context.getResources().getColor(R.color.red_fa6c6b));
        }else{
            holder.nameView.setTextColor(context.getResources().getColor(R.color.filter_text_color_333));
            contentView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return contentView;
    }

    final class ChildViewHolder {
        TextView nameView;
        ImageView selectArrowView;
        ImageView lineView;
    }
}
