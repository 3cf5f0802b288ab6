/*
 * Adapter for the first-level filter list, built on the same shared list as the child adapter but
 * drawn differently. The name is centred, the arrow and line images are hidden, and the row's
 * inner layout takes the red colour when selected and the filter_text_color_333 colour otherwise.
 * ListFilterPopupWindowView sets this adapter on a list that it hides with GONE.
 */
package com.obrinex.widge.view.ListFilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinex.widge.R;

import java.util.List;

/**
 * description: 父列表适配器
 */
public class ParentListFilterAdapter extends BaseAdapter{
    @SuppressWarnings("unused")
    private static final String TAG = "ParentListFilterAdapter";

    /**
     * Held by reference; contents changed elsewhere appear after notifyDataSetChanged.
     */
    public List<FilterBean> items;
    /**
     * 上下文context
     */
    private Context context;

    /**
     * 构造函数
     */

    public ParentListFilterAdapter(List<FilterBean> items, Context context) {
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
        return position;
    }

    /* 
     *返回视图
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ParentViewHolder holder;
        // For a newly inflated row, the holder also caches the inner layout and the main_select
        // image.
        if(contentView == null){
            holder = new ParentViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.listfilter_item, null);
            holder.layout = (LinearLayout) contentView.findViewById(R.id.layout);
            holder.nameView = (TextView) contentView.findViewById(R.id.name);
            holder.lineView = (ImageView) contentView.findViewById(R.id.line);
            holder.selectArrowView = (ImageView) contentView.findViewById(R.id.selectArrow);
            holder.mainSelectView = (ImageView) contentView.findViewById(R.id.main_select);
            contentView.setTag(holder);
        }else{
            holder = (ParentViewHolder) contentView.getTag();
        }
        // Clears any background drawable before the colour is set below.
        holder.layout.setBackgroundDrawable(null);
        FilterBean item = items.get(position);
        holder.nameView.setText(item.getName());
        // The cast requires the name view to sit in a RelativeLayout; adding the same rule on
        // every bind leaves the params unchanged after the first time.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.nameView.setLayoutParams(params);
        // Hidden on every bind, so recycled rows look the same as new ones.
        holder.selectArrowView.setVisibility(View.GONE);
        holder.lineView.setVisibility(View.GONE);
        if(item.isSelected()){
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.red_fa6c6b));
        }else{
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.filter_text_color_333));
        }
        return contentView;
    }

    final class ParentViewHolder {
        TextView nameView;
        ImageView selectArrowView;
        ImageView lineView;
        ImageView mainSelectView;
        LinearLayout layout;
    }

}
