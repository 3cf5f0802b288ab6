package com.cyvotia.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvotia.android.callback.PayResultListener;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.util.PayManager;

/**
 * Base of the screens that pay: the pay service (PayManager) reporting to this screen, the chosen
 * pay way (payType "account", "bank", "bankBk", "alipay" or "weixin", and the card for "bank"),
 * and the WeChat pay result that WXPayEntryActivity broadcasts.
 */
public class PayBaseActivity extends BaseActivity implements PayResultListener {

	/** Any request code but the password (10) and coupon (100) ones: the subclasses read it as the pay way. */
	private static final int REQUEST_PAY_WAY = 1;

	public PayManager payService = new PayManager();
	public String payType = "account";
	public BankCard bankModel;

	private final BroadcastReceiver weChatPayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("9000".equals(intent.getStringExtra("payStatus"))) {
				onPaySuccess();
			} else {
				onPayFailure();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payService.setResultListener(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(weChatPayReceiver,
				new IntentFilter("com.cyvotia.android.PAY_RESULT_RECEIVER"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(weChatPayReceiver);
		super.onDestroy();
	}

	@Override
	public void onPaySuccess() {
	}

	@Override
	public void onPayFailure() {
	}

	public void hideLoadingDialog() {
		dismissLoadingDialog();
	}

	/** Opens PayWayActivity with every way, the bank-card ones only when bankSign is true. */
	public void startPayWithBankSign(boolean bankSign) {
		startPayWayActivity(bankSign, true);
	}

	/** Opens PayWayActivity; the answer comes back to onActivityResult as "PAY_TYPE" (+ "bankModle"). */
	public void startPayWayActivity(boolean bankSign, boolean thirdPay) {
		Intent intent = new Intent(this, PayWayActivity.class);
		intent.putExtra("PAY_TYPE", payType);
		intent.putExtra("no_bank_sign", !bankSign);
		intent.putExtra("no_thrid_pay", !thirdPay);
		if ("bank".equals(payType) && bankModel != null) {
			intent.putExtra("bankModel", bankModel);
		}
		startActivityForResult(intent, REQUEST_PAY_WAY);
	}
}
