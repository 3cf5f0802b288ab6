/*
 * Renders ReturnedMoneyModel items into rows of returned_money_item, inflating a fresh row on
 * every call without reusing convertView or caching the child lookups.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.ReturnedMoneyModel;

import java.util.List;

public class ReturnedMoneyAdapter extends BaseListAdapter {
    private static final String TAG = "ReturnedMoneyAdapter";
    private LayoutInflater inflater;

    public ReturnedMoneyAdapter(List<ReturnedMoneyModel> data,Context context) {
        super(data);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       View view = inflater.inflate(R.layout.returned_money_item,null);
        TextView timeView = (TextView) view.findViewById(R.id.time_tv);
        TextView periodsNumView = (TextView) view.findViewById(R.id.periods_num_tv);
        TextView capitalView = (TextView) view.findViewById(R.id.capital_tv);
        TextView interestView = (TextView) view.findViewById(R.id.interest_tv);

        // The raw base type needs this cast. The fields go to views whose ids differ from them:
        // the return amount into periods_num_tv, the status into capital_tv and the reason into
        // interest_tv.
        ReturnedMoneyModel model = (ReturnedMoneyModel) data.get(position);
        timeView.setText(model.getReturnDate());
        periodsNumView.setText(model.getReturnAmount());
        capitalView.setText(model.getReturnStatus());
        interestView.setText(model.getReturnReason());
        return view;
    }
}
