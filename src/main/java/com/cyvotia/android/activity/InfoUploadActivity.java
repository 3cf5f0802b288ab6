package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.CreditOrder;
import com.cyvotia.android.util.CommonUtil;

/**
 * 资料上传: the step between the loan screens (ULoanActivity, EducationStagingCreditActivity) and
 * CreditPreviewActivity. Shows the order kept in CreditOrder, takes the repayment approach, offers
 * the loan video (VideoCreditInfoActivity, uploaded against CreditOrder's loan pack) and hands the
 * order on to the preview.
 */
public class InfoUploadActivity extends BaseActivity {

	private EditText repayApproachEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_upload);
		initView();
	}

	@Override
	public void initView() {
		setTitleText("资料上传");
		setLeftClickListener();
		((TextView) findViewById(R.id.order_title_tv)).setText(CreditOrder.getOrderPeriod());
		((TextView) findViewById(R.id.order_money_tv)).setText("￥" + CreditOrder.getOrderAmount());
		((TextView) findViewById(R.id.order_term_tv)).setText(CreditOrder.getOrderMoney() + "个月");
		repayApproachEdit = (EditText) findViewById(R.id.repay_approach_et);
		findViewById(R.id.loan_video_rl).setOnClickListener(this);
		findViewById(R.id.next_step).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.loan_video_rl:
				startActivity(new Intent(this, VideoCreditInfoActivity.class));
				break;
			case R.id.next_step:
				String repayApproach = repayApproachEdit.getText().toString().trim();
				if (CommonUtil.isEmptyString(repayApproach)) {
					showToast("请填写还款方式");
					return;
				}
				// CreditOrder keeps the amount in orderTitle, the term in orderMoney, the monthly
				// payment in orderStatus, the interest in orderType, the pack id in orderDate and
				// the title in orderPeriod.
				Intent intent = new Intent(this, CreditPreviewActivity.class);
				intent.putExtra("status", 1);
				intent.putExtra("loanMoney", CreditOrder.getOrderAmount());
				intent.putExtra("deadline", CreditOrder.getOrderMoney());
				intent.putExtra("monthMoney", CreditOrder.getOrderStatus());
				intent.putExtra("monthInterest", CreditOrder.getOrderType());
				intent.putExtra("loanPackId", CreditOrder.getOrderDate());
				intent.putExtra("title", CreditOrder.getOrderPeriod());
				intent.putExtra("repayApproach", repayApproach);
				startActivity(intent);
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}
