/*
 * Builds one row per credit level. The left side shows an A, B or C icon with the level's minimum
 * score, and the right side shows the monthly rate as a percentage rounded to one decimal. The
 * three icons are loaded and sized once in the constructor and shared by all rows.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.CreditLevel;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.SpanUtils;

import java.math.BigDecimal;
import java.util.List;

public class CreditPromoteAdapter extends BaseListAdapter<CreditLevel> {
    private LayoutInflater inflater;

    private static final String tag = "CreditPromoteAdapter";

    private final Drawable levelADrawable;
    private final Drawable levelBDrawable;
    private final Drawable levelCDrawable;

    /**
     * There are always three rows whatever the list size, so the list must hold at least three
     * levels for getItem to succeed.
     */
    @Override
    public int getCount() {
        return 3;
    }

    /**
     * setBounds is needed because setCompoundDrawables draws a drawable only within bounds already
     * set on it.
     */
    public CreditPromoteAdapter(Context mContext, List<CreditLevel> list) {
        super(list);
        this.inflater = LayoutInflater.from(mContext);
        this.levelADrawable = mContext.getResources().getDrawable(R.mipmap.credit_a);
        this.levelADrawable.setBounds(0, 0, levelADrawable.getMinimumWidth(), levelADrawable.getMinimumHeight());
        this.levelBDrawable = mContext.getResources().getDrawable(R.mipmap.credit_b);
        this.levelBDrawable.setBounds(0, 0, levelBDrawable.getMinimumWidth(), levelBDrawable.getMinimumHeight());
        this.levelCDrawable = mContext.getResources().getDrawable(R.mipmap.credit_c);
        this.levelCDrawable.setBounds(0, 0, levelCDrawable.getMinimumWidth(), levelCDrawable.getMinimumHeight());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated every call, so a level starting with none of A, B or C keeps the
        // layout's default text and no icon.
        View view = inflater.inflate(R.layout.credit_promote_item_layout, null);
        TextView leftTv = (TextView) view.findViewById(R.id.left_tv);
        TextView rightTv = (TextView) view.findViewById(R.id.right_tv);
        CreditLevel creditLevel = (CreditLevel) getItem(position);
        String level = creditLevel.getLevel().toUpperCase();
        if (level.startsWith("A")) {
            leftTv.setCompoundDrawables(levelADrawable, null, null, null);
            leftTv.setText("A级信用 （>=" + creditLevel.getMinScore() + "）");
        } else if (level.startsWith("B")) {
            leftTv.setCompoundDrawables(levelBDrawable, null, null, null);
            leftTv.setText("B级信用 （>=" + creditLevel.getMinScore() + "）");
        } else if (level.startsWith("C")) {
            leftTv.setCompoundDrawables(levelCDrawable, null, null, null);
            leftTv.setText("C级信用 （>=" + creditLevel.getMinScore() + "）");
        }

        // monthRate is a fraction string; "0.02" becomes 2.0, then "2.0" after rounding half-up to
        // one place. A non-numeric string throws NumberFormatException.
        double rate = Double.parseDouble(creditLevel.getMonthRate()) * 100;
        // Going through String.valueOf keeps the decimal as printed instead of the double's exact
        // binary value.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(rate));
        bigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        String text = bigDecimal.toString();
        rightTv.setText(SpanUtils.buildSpan(CommonUtil.getColorById(R.color.filter_text_color_333), "月息" + text + "%", "月息"));
        return view;
    }
}
