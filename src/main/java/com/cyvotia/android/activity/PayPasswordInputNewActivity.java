/*
 * Collects a six-digit payment password through a keyboard popup and runs in one of two modes,
 * chosen from UserAccount.paypwdAuthentication. At zero or below, the set-password panel is shown
 * and six typed digits are posted to the server as a new password. A reply with data "true" raises
 * the flag to 1 and switches the same screen to the input panel. In input mode, six digits finish
 * the activity with RESULT_OK and the digits in the "pwd" extra. The popup is always bound to the
 * grid of the visible panel and opens half a second after initView.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Request;

import com.jungly.gridpasswordview.GridPasswordView;
import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.PasswordKeyboardPopup;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPasswordInputNewActivity extends BaseActivity {
	private static final String TAG = "PayPasswordInputNewActivity";
	private FrameLayout setPasswordLayout;
	private FrameLayout inputPasswordLayout;
	private TextView forgetPayPasswordTv;
	private GridPasswordView payPasswordGpv;
	private ImageView closeIv;
	private ImageView closeIv1;
	private GridPasswordView payPasswordGpv1;

	private TextView payMoneyTv;
	private TextView tradeTypeTv;

	private String money = "";
	private PasswordKeyboardPopup passwordPopup;
	
	/**
	 * Posted from initView with a 500 ms delay; onDestroy removes it so the popup is not shown for
	 * an activity that is already gone.
	 */
	private Handler handler = new Handler();
	private Runnable showPopupRunnable = new Runnable() {

		@Override
		public void run() {
			// Anchored to payPasswordGpv in both modes; the anchor only fixes the popup's window
			// position, while setPasswordView decides which grid receives the digits.
			passwordPopup.showAtLocation(payPasswordGpv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_input_new);
		initView();
		initData();

	}
	
	@Override
	protected void onDestroy() {
		// Must run before super.onDestroy so a still-pending runnable cannot call showAtLocation
		// afterwards.
		handler.removeCallbacks(showPopupRunnable);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any digits left from before, for example after coming back from
		// ResetPayPasswordActivity.
		passwordPopup.clearPassword();
	
	}
	
	@Override
	public void initView() {
		setPasswordLayout = (FrameLayout) findViewById(R.id.set_password_fl);
		inputPasswordLayout = (FrameLayout) findViewById(R.id.input_password_fl);
		
		payMoneyTv = (TextView) findViewById(R.id.pay_money_tv);
		tradeTypeTv = (TextView) findViewById(R.id.trade_type_tv);

		closeIv = (ImageView) findViewById(R.id.close_iv);
		closeIv1 = (ImageView) findViewById(R.id.close_iv1);

		closeIv.setOnClickListener(this);
		closeIv1.setOnClickListener(this);

		forgetPayPasswordTv = (TextView) findViewById(R.id.forget_pay_password_tv);
		setCheckedTextColor(forgetPayPasswordTv);
		forgetPayPasswordTv.setOnClickListener(this);
		payPasswordGpv = (GridPasswordView) findViewById(R.id.pay_password_gpv);
		payPasswordGpv1 = (GridPasswordView) findViewById(R.id.pay_password_gpv1);
		passwordPopup = new PasswordKeyboardPopup(this);

		// The grid bound here picks which branch of pwdInputListener receives the digits, because
		// the listener switches on the view's id.
		if (UserAccount.paypwdAuthentication <= 0) {
			// 没有支付密码
			setPasswordLayout.setVisibility(View.VISIBLE);
			inputPasswordLayout.setVisibility(View.GONE);
			passwordPopup.setPasswordView(payPasswordGpv1);
		} else {
			setPasswordLayout.setVisibility(View.GONE);
			inputPasswordLayout.setVisibility(View.VISIBLE);
			passwordPopup.setPasswordView(payPasswordGpv);
		}
		passwordPopup.setOnKeyPressListener(pwdInputListener);

		payPasswordGpv.setOnClickListener(this);
		payPasswordGpv1.setOnClickListener(this);

		handler.postDelayed(showPopupRunnable, 500);

	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			// The amount string is passed through CommonUtil.formatToTwoDecimals before it is
			// shown in payMoneyTv.
			money = CommonUtil.formatToTwoDecimals(getIntent().getExtras().getString("money"));
			if (getIntent().hasExtra("tradeTypeText")) {
				tradeTypeTv.setText(getIntent().getExtras().getString("tradeTypeText"));
			}

			payMoneyTv.setText(money);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close_iv:
			case R.id.close_iv1:
				// The popup is dismissed before finish, and no result is set, so the caller
				// receives RESULT_CANCELED.
				passwordPopup.dismiss();
				finish();
				playExitAnimation();
				break;
			case R.id.forget_pay_password_tv:
				Intent intent = new Intent(PayPasswordInputNewActivity.this, ResetPayPasswordActivity.class);
				intent.putExtra("type", 11);
				startActivity(intent);
				break;
			case R.id.pay_password_gpv:
			case R.id.pay_password_gpv1:
				// Tapping either grid reopens the popup after it has been dismissed.
				passwordPopup.showAtLocation(payPasswordGpv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			default:
				break;
		}
	}

	/**
	 * Only a reply whose code equals ResultCode.OK and whose data is the string "true" switches
	 * panels. An OK reply with any other data leaves set mode showing with no message. A JSON
	 * error is only printed.
	 */
	ApiCallBack payCallback = new ApiCallBack() {

		@Override
		public void onSuccess(int requestCode, String response) {
			dismissLoadingDialog();
			try {
				JSONObject json = new JSONObject(response);
				if (HttpRequest.ResultCode.OK.code.equals(json.optString("code"))) {
					if ("true".equals(json.optString("data"))) {
						// Updating the shared flag makes later checks of
						// UserAccount.paypwdAuthentication treat the password as set.
						UserAccount.paypwdAuthentication = 1;
						setPasswordLayout.setVisibility(View.GONE);
						inputPasswordLayout.setVisibility(View.VISIBLE);
						// Rebinding the popup routes the next six digits to the pay_password_gpv
						// branch, which returns them to the caller instead of posting them.
						passwordPopup.setPasswordView(payPasswordGpv);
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
			showToast("网络连接有问题，请稍后再试");
		}

	};

	/**
	 * Called by the popup as the digits change. Nothing happens until the length is exactly 6, so
	 * a five-digit entry sends no request and closes nothing.
	 */
	PasswordKeyboardPopup.OnKeyPressListener pwdInputListener = new PasswordKeyboardPopup.OnKeyPressListener() {
		@Override
		public void onPasswordChanged(View view, String psw) {
			switch (view.getId()) {
				case R.id.pay_password_gpv1:
					if (psw.length() == 6) {
						try {
							showLoadingDialog();
							JSONObject in = new JSONObject();
							in.put("pwd", psw);
							in.put("identifyCode", "");
							in.put("userId", UserAccount.userId);
							in.put("phone", UserAccount.mobile);
							in.put("pwdType", 3);
							// Posted with request code 0 under the "UserInfoVO" name; payCallback
							// does not check the request code.
							HttpRequest.create(payCallback).postWithData(0, Constants.SET_PAY_PASSWORD, "UserInfoVO", in);
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
					break;
				case R.id.pay_password_gpv:
					if (psw.length() == 6) {
						passwordPopup.dismiss();
						Intent intent = new Intent();
						// The caller reads the typed password from the "pwd" extra in its activity
						// result.
						intent.putExtra("pwd", psw);
						PayPasswordInputNewActivity.this.setResult(RESULT_OK, intent);
						PayPasswordInputNewActivity.this.finish();
						playExitAnimation();
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the close icons: dismiss the popup, finish, then
		// animate.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			passwordPopup.dismiss();
			finish();
			playExitAnimation();
		}
		return false;
	}

}
