/*
 * Lists daily income entries, one row per IncomeList item, showing the date and that day's income
 * total. Rows are reused through a holder kept in the view tag.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.IncomeList;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;

import java.util.List;

public class TradingDetailListAdapter extends BaseListAdapter<IncomeList> {

    private static final String TAG = "TradingDetailListAdapter";

    private LayoutInflater inflater;

    public TradingDetailListAdapter(Context context, List<IncomeList> data) {
        super(data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradingDetailHolder holder = null;
        // With no row to reuse, a new one is inflated and its holder is stored in the tag. A
        // reused row gets both fields rewritten.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.income_list_item_layout, null);
            holder = new TradingDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TradingDetailHolder) convertView.getTag();
        }

        // The date is formatted to day precision, and CommonUtil formats the amount to two decimal
        // places.
        IncomeList data = (IncomeList) getItem(position);
        holder.timeView.setText(DateUtils.formatDate(data.getCreateDate(), "yyyy-MM-dd"));
        holder.moneyView.setText(CommonUtil.formatToTwoDecimals(data.getDaySumIncome()));

        return convertView;
    }

    /**
     * Keeps the two text views found once per inflated row, so rebinding avoids repeated lookups.
     */
    public class TradingDetailHolder {
        public final TextView timeView;
        public final TextView moneyView;

        public TradingDetailHolder(View v) {
            timeView = (TextView) v.findViewById(R.id.time_tv);
            moneyView = (TextView) v.findViewById(R.id.money_tv);
        }
    }
}
