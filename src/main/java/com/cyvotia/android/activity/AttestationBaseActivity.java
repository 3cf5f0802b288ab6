package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvotia.android.R;
import com.cyvotia.android.callback.LoadStateListener;
import com.cyvotia.android.model.ApproveInfo;
import com.cyvotia.android.widge.UPriceUpView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the attestation screens opened from UPriceNewActivity. A screen whose attestation has
 * passed shows the approve card (UPriceUpView) in place of its form; its OK button closes the
 * screen through closeActivity(). Result codes for UPriceNewActivity: 120 nothing changed, 128
 * attested (with the "approveInfo" extra for its card), 129 refresh.
 */
public class AttestationBaseActivity extends BaseActivity {

	private static final int PERMISSION_REQUEST = 0x51;

	public String raisedContent = "";
	public String raisedPrice = "";
	public int status;
	public boolean isLoading;
	public int backResultCode = 120;
	public LinearLayout rootView;

	private ApproveInfo approvedInfo;
	private UPriceUpView approveView;
	private LoadStateListener permissionListener;

	/** Shows the card of an attestation already passed, below the title bar in place of the form. */
	public void showApprove(ApproveInfo info) {
		addApproveView().bindData(info);
	}

	/** Shows the card of the attestation just passed, with its entry animation. */
	public void showApproveAnimated(ApproveInfo info) {
		approvedInfo = info;
		backResultCode = 128;
		addApproveView().playEntryAnimation(info);
	}

	/** The screen layouts are a vertical LinearLayout whose first child is the title bar. */
	private UPriceUpView addApproveView() {
		if (approveView == null) {
			ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			for (int i = 1; i < root.getChildCount(); i++) {
				root.getChildAt(i).setVisibility(View.GONE);
			}
			approveView = new UPriceUpView(this);
			root.addView(approveView.getView());
		}
		return approveView;
	}

	/** The approve card's OK button. */
	public void closeActivity() {
		Intent data = new Intent();
		if (approvedInfo != null) {
			data.putExtra("approveInfo", approvedInfo);
		}
		setResult(backResultCode, data);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public void finishWithResult(int resultCode) {
		setResult(resultCode);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/** The back arrow is hidden once the attestation went through. */
	public void onAttestationSuccess() {
		hideLeftTitle();
	}

	public void initBackButton() {
		setLeftClickListener();
	}

	/** The step indicator replaces the title bar's bottom line. */
	public void initIndicator() {
		hideTitleBottomLine();
	}

	/** The context (the screen itself) hears the outcome: onError() granted, onRetry() denied. */
	public void setPermissionListener(Context context) {
		permissionListener = (LoadStateListener) context;
	}

	public void requestPermissionsIfNeeded(String[] permissions) {
		List<String> denied = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			permissionListener.onError();
		} else {
			ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != PERMISSION_REQUEST) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			permissionListener.onError();
		} else {
			permissionListener.onRetry();
		}
	}
}
