/*
 * Turns each CouponModel into one row of the item_coupon_cash layout. Each row's child views are
 * kept in a CouponViewHolder stored as the view tag, so reused rows skip the lookups. One layout
 * serves both the summary row and the cards, so every bind flips the visibility of the cumulative
 * text and the card block. For unused coupons the date lines come from DateUtils checks on the
 * model's start, end and current times, with a plain expiry label as the fallback when parsing
 * fails.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.CouponModel;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Coupon list. Position 0 is a summary row that shows only getShopId() of the first element.
 * Every other position is a coupon card styled by state "0", "1" or "2", and for state "0" also by
 * type "10000" or "11111".
 */
public class CouponAdapter extends BaseListAdapter {
    /**
     * Holds the views of one inflated row; it is created once per new row in getView and read back
     * from the tag when Android passes in a recycled row.
     */
    public class CouponViewHolder {
        private TextView voucherName;
        private TextView moneyTv;
        private TextView startTimeTv;
        private TextView endTimeTv;
        private TextView aboveTv;
        private TextView middleTv;
        private TextView cumulativeTv;//累计获取

        private ImageView middleImage;
        private Button giveButton;//转赠
        private ImageView stateImage;//状态图片

        private LinearLayout leftColorLayout;//左边色块
        private LinearLayout voucherLayout;

    }

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CouponModel> coupons;
    private static final String tag = "CouponAdapter";

    /**
     * The same list reference goes to the base class and is kept here, and getView indexes it
     * directly.
     */
    public CouponAdapter(Context context, ArrayList<CouponModel> coupons) {
        super(coupons);
        this.context = context;
        this.coupons = coupons;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only rows with a null convertView are inflated; a recycled row keeps every text, color and
     * visibility from its last bind unless a branch below overwrites it.
     */
    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView != null) {
            holder = (CouponViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.item_coupon_cash, null);
            holder = new CouponViewHolder();
            holder.voucherName = (TextView) convertView.findViewById(R.id.voucher_name);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.number_money);
            holder.startTimeTv = (TextView) convertView.findViewById(R.id.start_voucher_time);
            holder.endTimeTv = (TextView) convertView.findViewById(R.id.end_voucher_time);
            holder.aboveTv = (TextView) convertView.findViewById(R.id.content_above_tv);
            holder.middleTv = (TextView) convertView.findViewById(R.id.content_middle_tv);

            holder.leftColorLayout = (LinearLayout) convertView.findViewById(R.id.left_color_ll);
            holder.middleImage = (ImageView) convertView.findViewById(R.id.imageview_middle);
            holder.giveButton = (Button) convertView.findViewById(R.id.button_give);
            holder.stateImage = (ImageView) convertView.findViewById(R.id.imageview_state);
            holder.cumulativeTv = (TextView) convertView.findViewById(R.id.textview_cumulative);
            holder.voucherLayout = (LinearLayout) convertView.findViewById(R.id.voucher_ll);
            convertView.setTag(holder);
        }
        // The entity is read even for the summary row, which uses only its shop id.
        CouponModel entity = coupons.get(index);

        // The card block is hidden rather than a separate layout used, so the same recycled view
        // can later serve as a card.
        if (index == 0) {
            holder.cumulativeTv.setVisibility(View.VISIBLE);
            holder.voucherLayout.setVisibility(View.GONE);
            holder.cumulativeTv.setText(entity.getShopId());
        } else {
            holder.cumulativeTv.setVisibility(View.GONE);
            holder.voucherLayout.setVisibility(View.VISIBLE);
            // Colors and drawables are read from resources on every card bind; the state and type
            // checks below decide which of them are applied.
            int redColor = context.getResources().getColor(R.color.red_f75);
            int yellowColor = context.getResources().getColor(R.color.yellow_ffb);
            int grayColor = context.getResources().getColor(R.color.font_color_gray);
            int backGrayColor = context.getResources().getColor(R.color.back_color_gray);

            Resources res = context.getResources();
            Drawable yhqCDrawable = res.getDrawable(R.mipmap.yhq_c);
            Drawable yhqDDrawable = res.getDrawable(R.mipmap.yhq_d);
            Drawable yhqADrawable = res.getDrawable(R.mipmap.yhq_a);
            Drawable yhqBDrawable = res.getDrawable(R.mipmap.yhq_b);
            Drawable yiguoqiDrawable = res.getDrawable(R.mipmap.yiguoqi);
            Drawable yishiyongDrawable = res.getDrawable(R.mipmap.yishiyong);
            Drawable redDrawable = res.getDrawable(R.drawable.oval_red);
            Drawable yellowDrawable = res.getDrawable(R.drawable.oval_yellow);

            String state = entity.getUseRule();
            String voucherName = entity.getCouponId();
            String type = entity.getType();

            // A null or empty state skips all card filling, so such a row shows whatever a
            // recycled view last held.
            if (state != null && !CommonUtil.isEmptyString(state)) {
                if (state.equals("0")) {
                    holder.stateImage.setVisibility(View.GONE);
                    holder.giveButton.setVisibility(View.VISIBLE);
                    // A type other than these two leaves the left color, middle image and button
                    // background as they were on the reused view.
                    if (type.equals("10000")) {
                        holder.leftColorLayout.setBackgroundColor(redColor);
                        holder.middleImage.setBackgroundDrawable(yhqCDrawable);
                        holder.middleTv.setVisibility(View.VISIBLE);
                        holder.giveButton.setBackgroundDrawable(redDrawable);
                    } else if (type.equals("11111")) {
                        holder.leftColorLayout.setBackgroundColor(yellowColor);
                        holder.middleImage.setBackgroundDrawable(yhqDDrawable);
                        holder.middleTv.setVisibility(View.VISIBLE);
                        holder.giveButton.setBackgroundDrawable(yellowDrawable);
                    }

                    try {
                        // When both times pass isDateValid the card shows the full range.
                        // Otherwise, if the current time lies within the range, it shows the end
                        // time and a countdown.
                        if (DateUtils.isDateValid(entity.getStartTime()) && DateUtils.isDateValid(entity.getEndTime())) {
                            holder.startTimeTv.setText(entity.getStartTime());
                            holder.endTimeTv.setText(" 至 " + entity.getEndTime());
                        } else if (DateUtils.isWithinRange(entity.getCurrentTime(), entity.getStartTime(), entity.getEndTime())) {
                            holder.startTimeTv.setText(entity.getEndTime());
                            // Times must match "yyyy-MM-dd HH:mm", or parse throws and the catch
                            // below shows the bare expiry label.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            java.util.Date one = sdf.parse(entity.getCurrentTime());
                            java.util.Date two = sdf.parse(entity.getEndTime());
                            // The day count from now to the end is cast to int. A count of 2 gives
                            // the "only 2 days left" text, 0 or a negative gives the "under 1 day"
                            // text, and 5 gives the bare label.
                            int likeTime = (int) DateUtils.daysBetween(one, two);
                            if (likeTime < 1) {
                                holder.endTimeTv.setText(" 到期(不足1天)");
                            } else if (likeTime < 4 && likeTime > 0) {
                                holder.endTimeTv.setText(" 到期(仅剩" + likeTime + "天)");
                            } else if (likeTime > 3) {
                                holder.endTimeTv.setText(" 到期");
                            }
                        }
                    } catch (ParseException e) {
                        // Only endTimeTv is reset here; startTimeTv may already hold the end time
                        // set before the parse failed.
                        e.printStackTrace();
                        holder.endTimeTv.setText(" 到期");
                    }

                } else if (state.equals("1")) {
                    // Used and expired states show the state stamp and hide the give button, the
                    // reverse of state "0".
                    holder.stateImage.setVisibility(View.VISIBLE);
                    holder.giveButton.setVisibility(View.GONE);
                    holder.leftColorLayout.setBackgroundColor(grayColor);
                    holder.middleImage.setBackgroundDrawable(yhqADrawable);
                    holder.stateImage.setBackgroundDrawable(yishiyongDrawable);
                    holder.startTimeTv.setText(entity.getStartTime());
                    holder.endTimeTv.setText(" 至 " + entity.getEndTime());
                } else if (state.equals("2")) {
                    holder.stateImage.setVisibility(View.VISIBLE);
                    holder.giveButton.setVisibility(View.GONE);
                    holder.leftColorLayout.setBackgroundColor(backGrayColor);
                    holder.middleImage.setBackgroundDrawable(yhqBDrawable);
                    holder.stateImage.setBackgroundDrawable(yiguoqiDrawable);
                    holder.startTimeTv.setText(entity.getStartTime());
                    holder.endTimeTv.setText(" 至 " + entity.getEndTime());
                }
                // These fields are set for every non-empty state, including states other than "0",
                // "1" and "2", which get no styling above.
                holder.voucherName.setText(entity.getCouponId());
                holder.moneyTv.setText(entity.getName());
                holder.aboveTv.setText(entity.getStatus());
                // INVISIBLE keeps the description's space in the layout, and it also overrides the
                // VISIBLE set in the type branches.
                if (CommonUtil.isEmptyString(entity.getDescription())) {
                    holder.middleTv.setVisibility(View.INVISIBLE);
                } else {
                    holder.middleTv.setVisibility(View.VISIBLE);
                    holder.middleTv.setText(entity.getDescription());
                }
            }
        }
        return convertView;
    }
}
