/*
 * Shows a list of RefundPlanBean entries, one row each, with the pay date, the amount and a style
 * chosen by pay status. getView reuses a recycled row when the list passes one in and reads its
 * ViewHolder from the row's tag. Otherwise it inflates a new row and stores a fresh holder in the
 * tag. A row whose pay status is 1 gets dark text, a white background and the status icon. Any
 * other status gets gray text, a light gray background and the status text in place of the icon.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotia.android.R;
import com.cyvotia.android.model.RefundPlanBean;
import com.cyvotia.android.util.DateUtils;

import java.util.ArrayList;

public class RefundPlanAdapter extends BaseListAdapter {

    private static final String TAG = "RefundPlanAdapter";
    private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局
    private Context context;
    /**
     * getView reads this list by position, so every position it is asked for must be below the
     * list's size.
     */
    private ArrayList<RefundPlanBean> planList;

    public RefundPlanAdapter(Context context, ArrayList<RefundPlanBean> planList) {
        super(planList);
        this.context = context;
        this.planList = planList;
        inflater = LayoutInflater.from(context);//LayoutInflater.from加载布局管理器
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {

            // The parent is passed as null, so the new row is not given the parent's layout
            // params. The new holder is stored as the tag so that a later reuse of this row can
            // skip the view lookups.
            convertView = inflater.inflate(R.layout.invest_detail_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        RefundPlanBean refundPlanBean = planList.get(position);
        viewHolder.timeTv.setText(DateUtils.format(refundPlanBean.getPayDate(),"yyyy.MM.dd"));
        viewHolder.moneyTv.setText(refundPlanBean.getPayAmount());
        // Both branches set every color, background and visibility, because a recycled row may
        // still carry the other style from its last position. For example, a row drawn with status
        // 1 and reused for status 0 must make statusTv VISIBLE again and hide statusIv.
        if(1==refundPlanBean.getPayStatus()){
            viewHolder.timeTv.setTextColor(context.getResources().getColor(R.color.filter_text_color_333));
            viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.filter_text_color_333));
            viewHolder.moneyTv.setTextColor(context.getResources().getColor(R.color.filter_text_color_333));

            viewHolder.itemLl.setBackgroundColor(context.getResources().getColor(R.color.white));

            viewHolder.statusTv.setVisibility(View.GONE);
            viewHolder.statusIv.setVisibility(View.VISIBLE);
        }else{
            viewHolder.timeTv.setTextColor(context.getResources().getColor(R.color.gray_898989));
            viewHolder.statusTv.setTextColor(context.getResources().getColor(R.color.gray_898989));
            viewHolder.moneyTv.setTextColor(context.getResources().getColor(R.color.gray_898989));

            viewHolder.itemLl.setBackgroundColor(context.getResources().getColor(R.color.gray_f4f4f4));

            viewHolder.statusTv.setVisibility(View.VISIBLE);
            viewHolder.statusIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.item_ll)
        LinearLayout itemLl;
        @BindView(R.id.time_tv)
        TextView timeTv;
        @BindView(R.id.money_tv)
        TextView moneyTv;
        @BindView(R.id.status_tv)
        TextView statusTv;
        @BindView(R.id.status_iv)
        ImageView statusIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
