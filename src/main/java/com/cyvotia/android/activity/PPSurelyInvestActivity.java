/*
 * Lets the user invest part of the account balance in a product. initData posts SURELY_DETAIL, and
 * the reply stores the product and the balance and sets the hint. The confirm button checks the
 * agreement and the amount before asking PayManager for the pay password. The password result then
 * posts BUY_PRODUCT, and any reply other than the detail one opens the success screen and closes
 * this one.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.ScatteredLoan;
import com.cyvotia.android.model.SurelyDetail;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiRequester;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.wxapi.PayView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要助学: invests an amount of the account balance in the current 人人定投 product (SURELY_DETAIL),
 * after the pay password, through BUY_PRODUCT; the purchase opens PPSurelyBuySuccessActivity.
 */
public class PPSurelyInvestActivity extends PayBaseActivity implements ApiRequester.ResponseListener {

	private static final String TAG = "PPSurelyInvestActivity";
	/**
	 * 0 and 11 tag the two server calls in onSuccess, while 10 tags the password screen in
	 * onActivityResult.
	 */
	private static final int REQUEST_DETAIL = 0;
	private static final int REQUEST_PAY_PASSWORD = 10;
	private static final int REQUEST_BUY = 11;

	private EditText moneyInput;
	private CheckBox agreementCheckBox;
	private TextView showMoneyText;
	private PayView payView;
	private ApiRequester requester;
	private SurelyDetail product;
	/**
	 * The balance as a number. It is set from the detail reply and compared with the typed amount
	 * before paying.
	 */
	private double accountMoney;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invest);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setTitleText("人人助学");
		setLeftClickListener();
		moneyInput = (EditText) findViewById(R.id.edittext_input_money);
		agreementCheckBox = (CheckBox) findViewById(R.id.imageview_state);
		// The agreement box starts ticked, so a purchase is blocked only if the user clears it.
		agreementCheckBox.setChecked(true);
		showMoneyText = (TextView) findViewById(R.id.textview_show_money);
		payView = (PayView) findViewById(R.id.pay_view);
		findViewById(R.id.textview_all_buy).setOnClickListener(this);
		findViewById(R.id.textview_rules).setOnClickListener(this);
		findViewById(R.id.next_sure).setOnClickListener(this);
	}

	@Override
	public void initData() {
		requester = new ApiRequester(this);
		requester.setListener(this);
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("userId", UserAccount.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoadingDialog();
		HttpRequest.create(requester.jsonCallback).postWithData(REQUEST_DETAIL,
				Constants.SURELY_DETAIL, "ProductAndAccountInfoVO", jObj);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textview_all_buy:
				// Before the detail reply arrives there is no product, so the "all" button does
				// nothing. After it, the button fills in the product's remaining balance and moves
				// the cursor to the end.
				if (product != null) {
					moneyInput.setText(product.getProductBalance());
					moneyInput.setSelection(moneyInput.getText().length());
				}
				break;
			case R.id.textview_rules:
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", Constants.BASE + "/img/protocol/lczxtyxy.html");
				startActivity(intent);
				break;
			case R.id.next_sure:
				// The checks run in order and stop at the first failure. Example: with a minimum
				// of 100, 5000 remaining and a balance of 300, typing 50 fails the minimum, 400
				// fails only the balance, and 200 reaches the password step.
				String money = moneyInput.getText().toString().trim();
				if (product == null) {
					return;
				} else if (!agreementCheckBox.isChecked()) {
					showToast("请同意投资协议");
				} else if (CommonUtil.isEmptyString(money)) {
					showToast("请输入金额");
				} else if (!isValidAmount(money)) {
					showToast("请输入正确的金额");
				} else if (Double.parseDouble(money) < Double.parseDouble(product.getStartBid())) {
					showToast("投资金额不能小于起投金额" + product.getStartBid() + "元");
				} else if (Double.parseDouble(money) > Double.parseDouble(product.getProductBalance())) {
					showToast("超出剩余金额");
				} else if (Double.parseDouble(money) > accountMoney) {
					showToast("账户余额不足");
				} else {
					// The typed amount goes to the password screen. The purchase request later
					// reads the field again rather than a saved copy.
					payService.startPasswordInput(this, money, null, REQUEST_PAY_PASSWORD);
				}
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled password screen returns no data, so nothing is bought.
		if (requestCode == REQUEST_PAY_PASSWORD && data != null) {
			JSONObject jObj = new JSONObject();
			try {
				jObj.put("productId", product.getProductId());
				jObj.put("payType", "1");
				jObj.put("userId", UserAccount.userId);
				jObj.put("money", moneyInput.getText().toString().trim());
				jObj.put("payPwd", data.getStringExtra("pwd"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			showLoadingDialog();
			HttpRequest.create(requester.jsonCallback).postWithData(REQUEST_BUY,
					Constants.BUY_PRODUCT, "ProductAndAccountInfoVO", jObj);
		}
	}

	@Override
	public void onSuccess(int requestCode, JSONObject data) {
		if (requestCode == REQUEST_DETAIL) {
			product = new SurelyDetail().fromJson(data);
			UserAccount.accountBalance = data.optString("accountBalance");
			// The balance is kept in UserAccount as text and here as a number for the later
			// balance check.
			accountMoney = Double.parseDouble(UserAccount.accountBalance);
			showMoneyText.setText(product.getProductBalance());
			moneyInput.setHint(product.getStartBid() + "元起投，年化收益" + product.getYieldRate() + "%");
			payView.setPayInfoByResId("账户余额支付", "(" + UserAccount.accountBalance + "元)", R.mipmap.loan_money);
		} else {
			// "0" is the order type the bond list is given for this product kind.
			startActivity(PPSurelyBuySuccessActivity.createIntent(this, data.optString("productId"),
					ScatteredLoan.fromJsonArray(data.optJSONArray("bonds")), data.optInt("helpNum"), "0"));
			finish();
		}
	}

	@Override
	public void onFailure(int requestCode, Exception e) {
		showToast("网络连接有问题，请稍后再试");
	}

	private static boolean isValidAmount(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
