/*
 * initViews looks up the card's text views in rootView and makes the whole card the click target.
 * setData keeps the Surely and writes its fields with their unit suffixes, and onClick reads the
 * same stored object. setData must run after initViews, because it writes into the views initViews
 * looks up.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.OnceBidActivity;
import com.cyvotia.android.model.Surely;

/**
 * Product pack card: title, yearly rate, period, starting amount and what is left. A tap opens
 * one-key bidding (OnceBidActivity) for the pack's period and rate, unless it is sold out
 * (isSoldOut "1").
 */
public class ProductPacksView extends BaseInflateView {
    private static final String TAG = "ProductPacksView";
    private TextView titleText;
    private TextView rateText;
    private TextView periodText;
    private TextView startBidText;
    private TextView residueText;
    private TextView contextText;
    private TextView buyText;
    /**
     * Null until setData, which onClick checks before starting anything.
     */
    private Surely surely;

    public ProductPacksView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.manage_money_product_packs_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleText = (TextView) rootView.findViewById(R.id.profit_product_name_tv);
        rateText = (TextView) rootView.findViewById(R.id.year_rate_tv);
        periodText = (TextView) rootView.findViewById(R.id.periods_num_tv);
        startBidText = (TextView) rootView.findViewById(R.id.bid_money_tv);
        residueText = (TextView) rootView.findViewById(R.id.surplus_money_tv);
        contextText = (TextView) rootView.findViewById(R.id.refund_type_tv);
        buyText = (TextView) rootView.findViewById(R.id.buy_tv);
        rootView.setOnClickListener(this);
    }

    public void setData(Surely surely) {
        this.surely = surely;
        titleText.setText(surely.getTitle());
        // Values are joined to their units as they arrive, for example a yield of 8.5 shows as
        // "8.5%" and 12 periods as "12个月".
        rateText.setText(surely.getYieldRate() + "%");
        periodText.setText(surely.getPeriods() + "个月");
        startBidText.setText(surely.getStartBid() + "元起投");
        residueText.setText("剩余可投 " + surely.getResidueBalance() + "元");
        contextText.setText(surely.getContext());
        // The button label switches between sold out and invest now; the card stays clickable
        // either way, and onClick decides.
        buyText.setText(isSoldOut() ? "已售罄" : "立即投资");
    }

    private boolean isSoldOut() {
        // Written with the literal first, so a null flag counts as not sold out.
        return "1".equals(surely.getIsSoldOut());
    }

    @Override
    public void onClick(View v) {
        // A tap before setData, or on a sold-out pack, does nothing.
        if (surely != null && !isSoldOut()) {
            context.startActivity(OnceBidActivity.newIntent(context, surely.getPeriods(), surely.getYieldRate()));
        }
    }
}
