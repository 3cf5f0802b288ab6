/*
 * Lists current bills with the name, the repay date as month-day, a formatted amount and a status
 * line. A refund link opens RefundActivity for that bill. Rows reuse a CurrentBillNewViewHolder
 * kept in the view tag. The holder remembers the status text's original colors so the overdue red
 * can be undone when the row is bound again.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.RefundActivity;
import com.cyvotia.android.model.CurrentBill;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.DateUtils;

import java.util.ArrayList;

public class CurrentBillNewAdapter extends BaseListAdapter<CurrentBill> {


    public class CurrentBillNewViewHolder {

        public final TextView nameTv;
        public final TextView statusTv;
        public final ColorStateList statusColors;
        public final TextView timeTv;
        public final TextView moneyTv;
        public final TextView refundTv;
        public final View rootView;

        public CurrentBillNewViewHolder(View view) {
            this.nameTv = (TextView) view.findViewById(R.id.name_tv);
            this.statusTv = (TextView) view.findViewById(R.id.status_tv);
            // The colors are captured once from the freshly inflated layout, before any bind can
            // recolor the text.
            this.statusColors = this.statusTv.getTextColors();
            this.timeTv = (TextView) view.findViewById(R.id.time_tv);
            this.moneyTv = (TextView) view.findViewById(R.id.money_tv);
            this.refundTv = (TextView) view.findViewById(R.id.mm_refund_tv);
            this.rootView = view;
        }
    }

    private ArrayList<CurrentBill> refunds;
    private Context context;
    private LayoutInflater inflater;
    private static final String tag = "CurrentBillNewAdapter";

    public CurrentBillNewAdapter(Context context, ArrayList<CurrentBill> refunds) {
        super(refunds);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.refunds = refunds;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {


        CurrentBillNewViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_current_bill, null);
            holder = new CurrentBillNewViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CurrentBillNewViewHolder) convertView.getTag();
        }
        // Rows are read from the base class's dataList, not from the refunds field.
        final CurrentBill refund = dataList.get(i);
        holder.nameTv.setText(refund.getName());
        holder.timeTv.setText(DateUtils.formatDate(refund.getRepayDate(), "MM-dd"));
        holder.moneyTv.setText(CommonUtil.formatStringAmount(refund.getMoney()));
        // A new listener is set on each bind so a click uses the bill now shown, not the one a
        // recycled row showed earlier.
        holder.refundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is reset to 0 before RefundActivity starts, with the bill id and
                // "1" passed to getStartIntent.
                ConfigPreferences.putInt(context, "main_loan_skip", 0);
                context.startActivity(RefundActivity.getStartIntent(context,refund.getId(),"1"));
            }
        });
        // The layout colors are restored first, since case 2 turns the text red and a recycled row
        // would stay red otherwise.
        holder.statusTv.setTextColor(holder.statusColors);
        // A status other than 0, 1 or 2 leaves the text from the row's last bind.
        switch (refund.getStatus()) {
            case 0:
                holder.statusTv.setText("还款日还剩" + refund.getDays() + "天");
                break;
            case 1:
                holder.statusTv.setText("已还款");
                break;
            case 2:
                holder.statusTv.setTextColor(CommonUtil.getColorById(R.color.red_ff5544));
                // Overdue days are printed without a sign, so getDays() of -3 or 3 both give
                // "已逾期3天".
                holder.statusTv.setText("已逾期" + Math.abs(refund.getDays()) + "天");
                break;
        }

        return convertView;
    }
}
