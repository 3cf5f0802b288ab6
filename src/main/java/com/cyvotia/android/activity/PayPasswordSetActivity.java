/*
 * Sets a payment password for the first time. The popup, bound to one grid view, fires once six
 * digits are typed and posts them to SET_PAY_PASSWORD. A reply of OK with data "true" calls
 * proceedAfterSet, which routes on the "action" extra read in initData. Actions 10, 11 and 13 pass
 * the extras collected by parseIntent on to PayPasswordInputActivity, 14 just finishes, and any
 * other value leaves the screen open.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import okhttp3.Request;

import com.jungly.gridpasswordview.GridPasswordView;
import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.PasswordKeyboardPopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次设置支付密码
 */
public class PayPasswordSetActivity extends BaseActivity  {
	private static final String TAG = "PayPasswordSetActivity";
	private PasswordKeyboardPopup passwordPopup;
	private GridPasswordView payPasswordGpv;
	private TextView pwdTipTv;
	/**
	 * -1 is kept when the intent has no "action" extra; it falls to the default branches of
	 * parseIntent and proceedAfterSet.
	 */
	private int action = -1;

	
	/**
	 * These fields are only carried through to PayPasswordInputActivity. Which ones are filled
	 * depends on action, and the rest stay null.
	 */
	private String bankName;
	private String bankNum;
	private String money;
	private String bankId;
	private String month;
	
	private Handler handler = new Handler();
	private Runnable showPopupRunnable = new Runnable() {

		@Override
		public void run() {
			passwordPopup.showAtLocation(payPasswordGpv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password_set);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Removes a pending popup runnable so it cannot run after the activity is destroyed.
		handler.removeCallbacks(showPopupRunnable);
		super.onDestroy();
	}

	@Override
	public void initView() {
		setTitleText("设置支付密码");
		initTitleBack();

		pwdTipTv = (TextView) findViewById(R.id.pwd_tishi);
		pwdTipTv.setText("请设置支付密码");

		payPasswordGpv = (GridPasswordView) findViewById(R.id.pay_password_gpv);
		payPasswordGpv.setOnClickListener(this);
		passwordPopup = new PasswordKeyboardPopup(this);
		passwordPopup.setPasswordView(payPasswordGpv);
		// The popup reports every change to the digits. Only a length of exactly 6 sends the
		// request, so shorter entries are just logged.
		passwordPopup.setOnKeyPressListener(new PasswordKeyboardPopup.OnKeyPressListener() {

			@Override
			public void onPasswordChanged(View view, String psw) {
				AppLog.error(TAG, "psw length == " + psw.length());
				if (psw.length() == 6) {
					try {
						showLoadingDialog();
						JSONObject in = new JSONObject();
						in.put("pwd", psw);
						in.put("identifyCode", "");
						in.put("userId", UserAccount.userId);
						in.put("phone", UserAccount.mobile);
						// The body has the same shape as the set-password request in
						// PayPasswordInputNewActivity, with an empty identifyCode.
						in.put("pwdType", 3);
						showLoadingDialog();
						HttpRequest.create(payCallback).postWithData(0, Constants.SET_PAY_PASSWORD, "UserInfoVO", in);
					} catch (JSONException e) {
						e.printStackTrace();

					}

				}

			}
		});

		handler.postDelayed(showPopupRunnable, 500);
		
	}
	
	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// action must be set before parseIntent, because parseIntent switches on the field
			// rather than re-reading the intent.
			action = intent.getIntExtra("action", -1);
			parseIntent(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_password_gpv:
			passwordPopup.showAtLocation(payPasswordGpv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			// Clicks on any other id are handed to BaseActivity's own onClick.
			super.onClick(v);
			break;
		}
	}

	private void parseIntent(Intent intent) {
		// Actions 10 and 11 copy the bank fields and money, and 13 copies money and month.
		// getStringExtra returns null for any extra the caller left out.
		switch (action) {
		case 10:
		case 11:
				bankName = intent.getStringExtra("bankName");
				bankNum = intent.getStringExtra("bankNum");
				money = intent.getStringExtra("money");
				bankId = intent.getStringExtra("bankId");
			break;
		case 13:
			money = intent.getStringExtra("money");
			month = intent.getStringExtra("month");
			break;
		default:
			break;
		}
	}


	/**
	 * On failure only the loading dialog is dismissed, with no toast, and the screen stays open. A
	 * reply that is not OK shows the server's "msg" instead.
	 */
	ApiCallBack payCallback = new ApiCallBack() {

		@Override
		public void onSuccess(int requestCode, String response) {
			dismissLoadingDialog();
			dismissLoadingDialog();
			try {
				JSONObject json = new JSONObject(response);
				if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
					if ("true".equals(json.optString("data"))) {
						proceedAfterSet();
					}
				} else {

					showToast(json.optString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int requestCode, Request httpResponse, Exception exception) {
			dismissLoadingDialog();
		}

	};

	/**
	 * Each handled action sets UserAccount.paypwdAuthentication to 1 before leaving, so other
	 * screens see the password as set.
	 */
	private void proceedAfterSet() {
		passwordPopup.dismiss();

		switch (action) {
			case 10:
			case 11:// 去输入密码
				UserAccount.paypwdAuthentication = 1;
				Intent intent2 = new Intent(PayPasswordSetActivity.this, PayPasswordInputActivity.class);
				intent2.putExtra("bankName", bankName);
				intent2.putExtra("bankNum", bankNum);
				intent2.putExtra("bankId", bankId);
				intent2.putExtra("money", money);
				// The original action is forwarded so PayPasswordInputActivity receives the same
				// value this screen was started with.
				intent2.putExtra("action", action);
				startActivity(intent2);
				passwordPopup.dismiss();
				finish();
				break;
			case 13:
				UserAccount.paypwdAuthentication = 1;
				Intent intent3 = new Intent(PayPasswordSetActivity.this, PayPasswordInputActivity.class);
				intent3.putExtra("money", money);
				// The literal 13 matches action in this branch; unlike 10/11, no bank extras are
				// sent.
				intent3.putExtra("action", 13);
				intent3.putExtra("month", month);
				startActivity(intent3);
			finish();
			break;
			case 14:
				UserAccount.paypwdAuthentication = 1;
				finish();
				break;
			default:
				break;
		}
	}
}
