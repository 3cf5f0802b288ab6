/*
 * Lists CardCoupon entries with image, name, type text, amount, expiry and a usable mark, reusing
 * rows through a ButterKnife-bound holder kept in each view's tag.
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
import com.cyvotia.android.model.CardCoupon;
import com.cyvotia.android.util.DateUtils;

import java.util.List;

public class UseableCardCouponAdapter extends BaseListAdapter<CardCoupon> {
	private static final String TAG = "CardCouponAdapter";
	private Context context;
	private LayoutInflater inflater;
	
	public UseableCardCouponAdapter(Context context, List data) {
		super(data);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.useable_card_coupon_item_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CardCoupon item = (CardCoupon) dataList.get(position);
		// parentCode is shown as an amount, e.g. 20 gives "￥20".
		holder.moneyTv.setText("￥"+item.getParentCode());
		holder.couponHintTv.setText(item.getTypeText());
		holder.couponNameTv.setText(item.getName());
		
		// Glide loads getImgUrl without a placeholder or fade-in.
		com.bumptech.glide.Glide.with(context).load(item.getImgUrl()).dontAnimate().into(holder.couponIconIv);
		
		// The expiry date is formatted as yyyy.MM.dd after a fixed prefix.
		holder.couponTimeTv.setText("有效时间"+ DateUtils.formatDate(item.getExpireDate(), "yyyy.MM.dd"));
		
		// Enabled coupons show red_duigou_icon and all others uxue_refund_click; both branches set
		// the image, so a reused row never keeps the previous one.
		if (item.isEnabled()) {
			holder.useableIv.setImageResource(R.mipmap.red_duigou_icon);
		} else {
			holder.useableIv.setImageResource(R.drawable.uxue_refund_click);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		@BindView(R.id.coupon_icon_iv)
		ImageView couponIconIv;
		@BindView(R.id.coupon_name_tv)
		TextView  couponNameTv;
		@BindView(R.id.coupon_time_tv)
		TextView   couponTimeTv;
		@BindView(R.id.useable_iv)
		ImageView useableIv;
		@BindView(R.id.coupon_hint_tv)
		TextView  couponHintTv;
		@BindView(R.id.money_tv)
		TextView  moneyTv;
		/**
		 * Binding goes through UseableCardCouponAdapter$ViewHolder_ViewBinding, which throws if
		 * the layout lacks any bound id.
		 */
		ViewHolder(View view) {
			ButterKnife.bind(this,view);
		} 
	}
}
