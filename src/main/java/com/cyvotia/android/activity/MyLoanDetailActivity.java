package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 我的贷款详情: LoanDetails2Activity, which loads the loan named by the "id" extra.
 */
public class MyLoanDetailActivity extends LoanDetails2Activity {

	public static Intent start(Context context, String userLoanId) {
		return new Intent(context, MyLoanDetailActivity.class).putExtra("id", userLoanId);
	}
}
