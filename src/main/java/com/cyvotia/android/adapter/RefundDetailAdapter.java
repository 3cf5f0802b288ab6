/*
 * Binds RefundDetailModel entries to recycled rows of refund_detail_list_item, with child views
 * cached in a tagged ViewHolder. Each row shows the pay date and amount. The pay status then
 * chooses between a pending label on a gray background and a check or overdue icon on a white
 * background.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.RefundDetailModel;
import com.cyvotia.android.util.AppLog;

import java.util.List;

public class RefundDetailAdapter extends  BaseListAdapter<RefundDetailModel>{
    private static final String TAG = "RefundDetailAdapter";
    private Context context;

    public RefundDetailAdapter(Context context,List<RefundDetailModel> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated and tagged only when there is none to reuse; otherwise the holder
        // comes back from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.refund_detail_list_item,null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
       RefundDetailModel model = data.get(position);

        viewHolder.timeView.setText(model.getPayDate());
        viewHolder.toBeRefundView.setText(model.getPayAmount());
        // Logs the actual paid amount at error level on every bind; that value is not shown in the
        // row.
        AppLog.error(TAG,"model.getActualPayAmount() == " + model.getActualPayAmount());
        // 还款状态：0未还款、1准时还款、2逾期
        if (model.getPayStatus() == 0) {
            // Each branch sets the label, the icon and the background together, because a recycled
            // row may still show another status's state.
            viewHolder.yesRefundView.setText("待还");
            viewHolder.yesRefundView.setVisibility(View.VISIBLE);
            viewHolder.ontimeIcon.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_f4f4f4));
        }else if (1 == model.getPayStatus()) {
            viewHolder.ontimeIcon.setVisibility(View.VISIBLE);
            viewHolder.yesRefundView.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            // An on-time repayment shows the check icon; status 2 below keeps the same white
            // layout but swaps in the overdue icon.
            viewHolder.ontimeIcon.setImageResource(R.mipmap.dui_gou_icon);
        }else if (2 == model.getPayStatus()) {
            viewHolder.ontimeIcon.setVisibility(View.VISIBLE);
            viewHolder.yesRefundView.setVisibility(View.GONE);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.ontimeIcon.setImageResource(R.mipmap.overdue_icon);
        }

        return convertView;
    }

    private class ViewHolder{
        private TextView timeView;
        private TextView toBeRefundView;
        private TextView yesRefundView;
        private ImageView ontimeIcon;

        public ViewHolder(View view){
            timeView = (TextView) view.findViewById(R.id.time_tv);
            toBeRefundView = (TextView) view.findViewById(R.id.tobe_refund_money_tv);
            yesRefundView = (TextView) view.findViewById(R.id.yes_refund_money_tv);
            // The repayment icon is an ImageView looked up by the id ontime_refund_money_tv.
            ontimeIcon = (ImageView) view.findViewById(R.id.ontime_refund_money_tv);
        }
    }
}
