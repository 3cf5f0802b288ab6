/*
 * Lists CardCoupon entries with their point price: each row shows the coupon image, name, type
 * text and a value line, plus a button whose taps go to the listener set by setClickListener.
 * Holders are bound by ButterKnife and reused through each view's tag.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotia.android.R;
import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.callback.ItemClickListener;
import com.cyvotia.android.model.CardCoupon;

import java.util.List;

public class SingInScoreChangeAdapter extends BaseListAdapter<CardCoupon> {
	private static final String TAG = "SingInScoreChangeAdapter";
	private ItemClickListener clickListener;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every bind from clientType.
	 */
	private int backgroundRes;

	public void setClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	
	public SingInScoreChangeAdapter(Context context, List data) {
		super(data);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate( R.layout.score_change_list_item_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			}
		
		// The last row hides its divider; every other row turns it back on, which matters when a
		// row is reused.
		if (position == dataList.size()-1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		
		// clientType 1 picks the green background; any other value picks the red one.
		if (MyApplication.getInstance().clientType == 1) {
			backgroundRes = R.drawable.green_full_ban_tuoyuan_bg;
		} else {
			backgroundRes = R.drawable.red_full_ban_tuoyuan_bg;
		}
		// setBackground exists from API 16; older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {  
		    holder.duiHuanTv.setBackground(context.getResources().getDrawable(backgroundRes));    
		} else {
			holder.duiHuanTv.setBackgroundDrawable(context.getResources().getDrawable(backgroundRes));
		}
		
		// Reset on each bind so a reused row reports its current position. setClickListener must
		// be called first, as a tap with no listener throws NullPointerException.
		holder.duiHuanTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				clickListener.onItemClick(view, position);
			}
		});
		
		// Read straight from dataList, the same list used for the divider check above.
		CardCoupon item = (CardCoupon) dataList.get(position);
		holder.quanNameTv.setText(item.getName());
		holder.scoreTv.setText(item.getPointPrice()+"积分");
		holder.quanContent.setText(item.getTypeText());
		// Glide loads getImgUrl with no placeholder and no fade-in.
		com.bumptech.glide.Glide.with(context).load(item.getImgUrl()).dontAnimate().into(holder.quanIv);
		// getSubType must not be null. "1" shows parentCode as a percentage, e.g. 5 gives "+5%",
		// and "2" as an amount, "￥5". Any other value clears quanInfoTv.
		if (item.getSubType().equals("1")) {
			holder.quanInfoTv.setText("+"+item.getParentCode()+"%");
		} else if (item.getSubType().equals("2")) {
			holder.quanInfoTv.setText("￥"+item.getParentCode());
		} else {
			holder.quanInfoTv.setText("");
		}
		return convertView;
	}
	
	static class ViewHolder {
		@BindView(R.id.quan_iv)
		ImageView quanIv;
		@BindView(R.id.quan_name_tv)
		TextView  quanNameTv;
		@BindView(R.id.quan_content)
		TextView  quanContent;
		@BindView(R.id.score_tv)
		TextView  scoreTv;
		@BindView(R.id.dui_huan_tv)
		TextView duiHuanTv;
		@BindView(R.id.quan_info_tv)
		TextView quanInfoTv;
		@BindView(R.id.line_view)
		View lineView;
		
		ViewHolder(View view) {
			ButterKnife.bind(this,view);
		} 
	}
	
}
