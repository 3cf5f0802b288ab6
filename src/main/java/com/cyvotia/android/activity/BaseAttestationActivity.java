package com.cyvotia.android.activity;

import com.cyvotia.android.model.ApproveInfo;

/**
 * The same role as AttestationBaseActivity, under the names VideoAttestationInfoActivity uses.
 */
public class BaseAttestationActivity extends AttestationBaseActivity {

	public void showCertifiedDialog(ApproveInfo info) {
		showApprove(info);
	}

	public void showCompletedDialog(ApproveInfo info) {
		showApproveAnimated(info);
	}

	public void showTitleBack() {
		setLeftClickListener();
	}
}
