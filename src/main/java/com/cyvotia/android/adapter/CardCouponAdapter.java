/*
 * Fills list rows with coupon data: amount, type text, name, icon image and expiry date, plus a
 * use button. Rows are recycled through a ViewHolder kept in the row's tag. A mode other than 0
 * hides the use button; otherwise a tap on it opens NewHandsPPSurelyDetailActivity for that
 * coupon's product id and code.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.NewHandsPPSurelyDetailActivity;
import com.cyvotia.android.model.CardCoupon;
import com.cyvotia.android.util.DateUtils;

import java.util.List;

public class CardCouponAdapter extends BaseListAdapter<CardCoupon> {

    private Context context;
    private LayoutInflater inflater;
    private static final String TAG = "CardCouponAdapter";

    /**
     * Fixed at construction, so every row of one adapter gets the same button visibility; the
     * two-argument constructor passes 0, which keeps the button visible.
     */
    private int mode;// 非0时隐藏使用按钮

    public CardCouponAdapter(Context context, List<CardCoupon> list) {
        this(context, list, 0);
    }

    public CardCouponAdapter(Context context, List<CardCoupon> list, int mode) {
        super(list);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound only when there is no recycled view; a recycled one
        // already carries its ViewHolder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_coupon_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CardCoupon coupon = d.get(position);
        // The amount text is "￥" followed by the parentCode value, for example parentCode 50 shows
        // "￥50".
        holder.moneyTv.setText("￥" + coupon.getParentCode());
        holder.couponHintTv.setText(coupon.getTypeText());
        holder.couponNameTv.setText(coupon.getName());

        com.bumptech.glide.Glide.with(context)
                .load(coupon.getImgUrl())
                .dontAnimate()
                .into(holder.couponIconIv);
        // The expiry date is written as year.month.day after the label, for example 2 March of a
        // year shows as yyyy.03.02.
        holder.couponTimeTv.setText("有效时间" + DateUtils.formatDate(coupon.getExpireDate(), "yyyy.MM.dd"));
        // Visibility is only ever set to GONE here, which stays consistent because all rows of one
        // adapter share the same mode.
        if (mode != 0) {
            holder.mmUseTv.setVisibility(View.GONE);
        }
        // The listener is set again on every call, so a recycled row always opens the coupon it
        // currently shows, captured as the final local.
        holder.mmUseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(NewHandsPPSurelyDetailActivity.newIntent(context, coupon.getProductId(), coupon.getCode()));

            }
        });

        return convertView;
    }

    /**
     * ButterKnife.bind locates the matching ViewBinding class, which fills these six fields from
     * the row view by id.
     */
    static class ViewHolder {
        @BindView(R.id.coupon_icon_iv)
        ImageView couponIconIv;
        @BindView(R.id.coupon_name_tv)
        TextView couponNameTv;
        @BindView(R.id.coupon_time_tv)
        TextView couponTimeTv;
        @BindView(R.id.mm_use_tv)
        TextView mmUseTv;
        @BindView(R.id.coupon_hint_tv)
        TextView couponHintTv;
        @BindView(R.id.money_tv)
        TextView moneyTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
