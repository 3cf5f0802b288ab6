/*
 * Displays InvestDetail entries as repayment rows, reusing row views through a ViewHolder stored
 * in the view's tag. Each row shows a date text and an amount and is styled by getIsRepayment: 0
 * gives gray text on a light gray background with the status text shown, any other value gives
 * dark text on white with the status icon shown.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.InvestDetail;

import java.util.List;

public class InvestDetailListAdapter extends BaseListAdapter<InvestDetail> {
    private final static String tag = InvestDetailListAdapter.class.getSimpleName();

    private Context context;

    public InvestDetailListAdapter(Context context, List<InvestDetail> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its holder created only when no view is offered for reuse; a
        // reused view already carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.invest_detail_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        InvestDetail detail = items.get(position);
        holder.timeTv.setText(detail.getRepaymentDateText());
        holder.moneyTv.setText(detail.getRepaymentMoney());
        int isRepayment = detail.getIsRepayment();
        // Because rows are recycled, both branches set every color, the background and both
        // visibilities; leaving one out would let a row keep the look of the entry it showed
        // before.
        if (isRepayment == 0) {
            holder.timeTv.setTextColor(context.getResources().getColor(R.color.gray_898989));
            holder.statusTv.setTextColor(context.getResources().getColor(R.color.gray_898989));
            holder.moneyTv.setTextColor(context.getResources().getColor(R.color.gray_898989));
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.gray_f4f4f4));
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.statusIv.setVisibility(View.GONE);
        } else {
            holder.timeTv.setTextColor(context.getResources().getColor(R.color.filter_text_color_333));
            holder.statusTv.setTextColor(context.getResources().getColor(R.color.filter_text_color_333));
            holder.moneyTv.setTextColor(context.getResources().getColor(R.color.filter_text_color_333));
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.statusTv.setVisibility(View.GONE);
            holder.statusIv.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    /**
     * Caches the four child views of a row, looked up once per inflated row, plus the row itself
     * for setting its background.
     */
    private class ViewHolder {

        public View rootView;

        public TextView timeTv;
        public ImageView statusIv;
        public TextView statusTv;
        public TextView moneyTv;

        public ViewHolder(View rootView) {

            this.rootView = rootView;

            timeTv = (TextView) rootView.findViewById(R.id.time_tv);
            moneyTv = (TextView) rootView.findViewById(R.id.money_tv);
            statusTv = (TextView) rootView.findViewById(R.id.status_tv);
            statusIv = (ImageView) rootView.findViewById(R.id.status_iv);

        }
    }
}
