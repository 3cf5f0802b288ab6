/*
 * Loan row that wraps the item layout. initViews inflates it, looks up the time-limit,
 * monthly-refund, monthly-accrual and button views, and makes this object the click listener of
 * the root layout. No method here writes into those views.
 */
package com.cyvotia.android.widge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvotia.android.R;

/**
 * Loan row view. The layout is inflated in the constructor, and again only if itemView is null
 * when getView is called.
 */
public class ULoanItemView extends BaseView{
	private static final String TAG="ULoanItem";
	private RelativeLayout rootLayout;
	private TextView tvTimeLimit;
	private TextView tvMonthRefund;
	private TextView tvMonthAccrual;
	private ImageView imageBtn;

	private LayoutInflater inflater;
	private View itemView;
	
	private Context context;

	public ULoanItemView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflating here means getView normally returns the view built by the constructor.
		initViews();
	}
	
	@Override
	public View getView() {
		if (null == itemView) {
			initViews();
		}
		return itemView;
	}

	@Override
	protected void initViews() {
		// Each call inflates a fresh layout and replaces every view reference.
		itemView = inflater.inflate(R.layout.item_u_loan, null);
		rootLayout = (RelativeLayout) itemView
				.findViewById(R.id.rl_item_root);
		tvTimeLimit = (TextView) itemView.findViewById(R.id.tv_time_limit);
		tvMonthRefund = (TextView) itemView.findViewById(R.id.tv_month_refund);
		tvMonthAccrual = (TextView) itemView.findViewById(R.id.tv_month_accrual);
		imageBtn = (ImageView) itemView.findViewById(R.id.imageView_btn);

		// Clicks on the root are routed to onClick below, which dispatches on the view id.
		rootLayout.setOnClickListener(this);
	}

	public void onShow() {

	}

	public void onHide() {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
