/*
 * Inflates the total-fund layout and fills its two text views with strings that setFunds receives
 * already formatted.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.widget.TextView;

import com.cyvotia.android.R;

/**
 * Mutual-aid totals on the finance home: how many have been helped and the amount raised.
 */
public class ManageMoneyHomeTotalFundView extends BaseInflateView {
    private static final String TAG = "ManageMoneyHomeTotalFundView";
    private TextView helpsText;
    private TextView amountsText;

    public ManageMoneyHomeTotalFundView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.manage_money_home_total_fund_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        helpsText = (TextView) rootView.findViewById(R.id.total_help_pop_num_tv);
        amountsText = (TextView) rootView.findViewById(R.id.total_help_money_tv);
    }

    /**
     * Shows the strings as given. It must be called after initViews has found both TextViews, or
     * the text views are still null.
     */
    public void setFunds(String helps, String amounts) {
        helpsText.setText(helps);
        amountsText.setText(amounts);
    }
}
