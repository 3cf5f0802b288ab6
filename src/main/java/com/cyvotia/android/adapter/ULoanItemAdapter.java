/*
 * Lists loan-term options as rows showing months, a monthly amount and a partly coloured note,
 * with a tick on checked items. getView inflates a fresh item_u_loan row each call and stores its
 * child views in instance fields. It then calls showCheckedState or showUncheckedState, which read
 * those fields. The helpers therefore act on whichever row getView built most recently and must
 * run right after the lookups. setAnimate makes the tick scale in when a checked row is drawn.
 */
package com.cyvotia.android.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.LoanItem;
import com.cyvotia.android.util.SpanUtils;

import java.util.ArrayList;

/**
 * 学生借款月份Adapter
 */
public class ULoanItemAdapter extends BaseListAdapter{

	private static final String TAG=ULoanItemAdapter.class.getSimpleName();
	/**
	 * While true, every checked row drawn plays a 300 ms scale-in on its tick; it stays set until
	 * setAnimate changes it.
	 */
	private boolean animate=false;
	private Context context;
	private ArrayList<LoanItem> items;
	private LayoutInflater inflater;
	//view
	private LinearLayout itemLayout;
	private RelativeLayout itemRoot;
	private TextView timeLimitView;
	private TextView monthRefundView;
	private TextView monthAccrualView;
	private ImageView checkIcon;
	private SpannableString spannableText;

	public void setAnimate(boolean animate){
		this.animate = animate;
	}

	public ULoanItemAdapter(Context context, ArrayList<LoanItem> items) {
		super(items);
		this.context=context;
		this.items=items;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_u_loan,null);
		itemLayout=(LinearLayout)convertView.findViewById(R.id.u_loan_item_ll);
		itemRoot=(RelativeLayout)convertView.findViewById(R.id.rl_item_root);
		timeLimitView=(TextView)convertView.findViewById(R.id.tv_time_limit);
		monthRefundView=(TextView)convertView.findViewById(R.id.tv_month_refund);
		monthAccrualView=(TextView)convertView.findViewById(R.id.tv_month_accrual);
		checkIcon=(ImageView)convertView.findViewById(R.id.imageView_btn);
		LoanItem item=items.get(position);
		// An item type of 6 is shown as "6月".
		timeLimitView.setText(item.getItemType()+"月");

		monthRefundView.setText(item.getContent());

		// The text is the remark, a space, then the hint. With remark "A" and hint "B" the text is
		// "A B", and "A" is passed to SpanUtils as the part to colour gray_898989.
		SpannableString ss = SpanUtils.getColorSpan(getColor(R.color.gray_898989),item.getRemark()+" "+item.getHint(),item.getRemark());
		monthAccrualView.setText(ss);

		if(item.isChecked()){
			showCheckedState();
		}else{
			showUncheckedState();
		}
		return convertView;
	}

	private void showCheckedState(){
		if(animate){
			// Scales the tick from zero to full size on both axes, pivoting on the icon's own
			// centre (0.5, 0.5 relative to itself).
			Animation animation=new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			animation.setDuration(300);
			checkIcon.setImageResource(R.mipmap.green_dui_gou_icon);
			checkIcon.startAnimation(animation);
		}else{
			checkIcon.setImageResource(R.mipmap.green_dui_gou_icon);
		}
	}

	/**
	 * Only unchecked rows set text colours. Checked rows keep the colours from the freshly
	 * inflated layout, since no row is reused.
	 */
	private void showUncheckedState(){
		checkIcon.setImageResource(R.drawable.uxue_refund_click);
		timeLimitView.setTextColor(getColor(R.color.ring_color_5b5b5b));
		monthRefundView.setTextColor(getColor(R.color.ring_color_5b5b5b));
		monthAccrualView.setTextColor(getColor(R.color.ring_color_1c1c1c));
	}

	private int getColor(int resId){
		return context.getResources().getColor(resId);
	}

}
