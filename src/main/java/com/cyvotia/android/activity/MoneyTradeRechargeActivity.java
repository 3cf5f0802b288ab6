/*
 * Recharge screen that takes an amount, lets the user pick a payment method and starts the
 * matching payment through the inherited payService. The shared state is the inherited payType and
 * bankModel. initData seeds them from the user's bank authentication state or a default-card
 * lookup, onActivityResult replaces them with the PayWayActivity choice, and refreshPayView
 * redraws payView from them. After a bank payment, onPaySuccess or onPayFailure posts the outcome
 * to the server, and onSuccess opens the success screen only when the answered report was a
 * success. Other methods open the success screen directly on payment success.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvotia.android.R;
import com.cyvotia.android.abstracts.DebouncedClickListener;
import com.cyvotia.android.abstracts.MoneyFormatWatcher;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiRequester;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.widge.RRTextView;
import com.cyvotia.android.wxapi.PayView;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTradeRechargeActivity extends PayBaseActivity implements ApiRequester.ResponseListener {

	private static final String TAG = "MoneyTradeRechargeNewActivity";
	/**
	 * ButterKnife.bind in onCreate fills these fields; they are null before that call.
	 */
	@BindView(R.id.pay_view)
	PayView payView;
	@BindView(R.id.editText_money)
	EditText editTextMoney;
	@BindView(R.id.button_confirm)
	RRTextView buttonConfirm;
	@BindView(R.id.title_left)
	LinearLayout titleLeft;
	/**
	 * Trimmed text of the money field, captured on confirm and later passed to the success screen,
	 * so it holds the last amount submitted.
	 */
	protected String amount;
	/**
	 * Request ids are echoed back to onSuccess to tell the two calls apart, so they must stay
	 * distinct.
	 */
	private final static int REQUEST_RECHARGE_STATUS = 637;
	private final static int REQUEST_DEFAULT_CARD = 638;
	/**
	 * Both requests share this client, and its listener is this activity, so both replies arrive
	 * in onSuccess or onFailure and are told apart by request id.
	 */
	ApiRequester orderClient;
	/**
	 * Last status sent by reportPayStatus, "1" for success or "0" for failure, read when the
	 * report's reply arrives.
	 */
	private String reportedStatus;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_trade_recharge_new);
		// Binding must come before initView and initData, because both use the bound views.
		ButterKnife.bind(this);
		initView();
		initData();

	}
	@Override
	public void initView() {
		setTitleText("充值");
        // A fixed 500 is written under moneyTradeSuccess each time the screen is built, replacing
        // any earlier value.
        int moneyLocal = 500;
        ConfigPreferences.putInt(this, "moneyTradeSuccess", moneyLocal);
		editTextMoney.addTextChangedListener(new MoneyFormatWatcher(editTextMoney));

		// All three views share one debounced listener, which dispatches on the view id.
		payView.setOnClickListener(clickListener);
		buttonConfirm.setOnClickListener(clickListener);
		titleLeft.setOnClickListener(clickListener);
	}

	@Override
	public void initData() {
		// A value of 0 defaults to Alipay at once and 2 starts a default-card lookup; any other
		// value leaves payType as inherited and payView unchanged.
		if (UserAccount.bankAuthentication == 0){
			payType = "alipay";
			refreshPayView();
		}
		// Load the user's default bank card
		if(UserAccount.bankAuthentication == 2){
			// orderClient is created here when bankAuthentication is 2, otherwise when a status is reported.
			orderClient = new ApiRequester(this);
			orderClient.setListener(this);
			showLoadingDialog();
			// The reply comes back through jsonCallback to onSuccess under REQUEST_DEFAULT_CARD,
			// or to onFailure.
			HttpRequest.create(orderClient.jsonCallback).postWithString(REQUEST_DEFAULT_CARD, Constants.DEFAULT_BANK_CARD_URL,"String", UserAccount.userId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, such as when the picker closes without setting a result, keeps the
		// current choice; requestCode and resultCode are not checked.
		if (data != null) {
			payType = data.getExtras().getString("PAY_TYPE");
			if ("bank".equals(payType)) {
				// Only a bank choice carries a card; for other types bankModel keeps its previous
				// value.
				bankModel = (BankCard) data.getSerializableExtra("bankModle");
			}
			refreshPayView();
		}
	}

	@Override
	public void onSuccess(int i, JSONObject jsonObj) {
		switch (i){
			case REQUEST_RECHARGE_STATUS :
				// The status report was answered. The success screen opens for a success report,
				// without inspecting the response body.
				if ("1".equals(reportedStatus)) {
					onRetry();
				}
				break;
			case REQUEST_DEFAULT_CARD :
				// optString returns "" for an absent key, so a reply without a card number falls
				// through to Alipay.
				String  bankCardNum  =jsonObj.optString("defaultBankCardNum");
				if (!CommonUtil.isEmptyString(bankCardNum)){
					payType = "bank";
					bankModel = new BankCard();
					String defaultBankName = jsonObj.optString("defaultBankName");
					String iconUrl = jsonObj.optString("iconUrl");

					// The card is drawn straight from the reply rather than through
					// refreshPayView; for example, card number 1234 shows as "(尾号 1234)".
					payView.setPayInfoByUrl(defaultBankName,"(尾号 " + bankCardNum + ")",iconUrl);

					// bankModel is filled so a later bank payment report and the PayWayActivity
					// launch have the card.
					bankModel.setBankId(jsonObj.optString("defaultBankId"));// 银行卡ID
					bankModel.setBankName(defaultBankName);// 银行名称
					bankModel.setCardNum(bankCardNum);// 卡号
					bankModel.setBankLogo(iconUrl);
				}else{
					payType = "alipay";
					refreshPayView();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(int i, Exception e) {
		// Both request ids get the same toast; the id i and the exception are not used.
		showToast("网络连接有问题，请稍后再试");
	}

	/**
	 * 打开充值成功页面
	 */
	private void onRetry() {
		// Passes the last submitted amount to the success screen under "money".
		Intent intent = new Intent(this, TiXianSuccessActivity.class);
		intent.putExtra("money", amount);
		startActivity(intent);
	}

	/**
	 * An unrecognised payType leaves payView as it was; the bank branch reads bankModel, which
	 * must be set whenever payType is "bank".
	 */
	private void refreshPayView() {
		if ("account".equals(payType)) {
			payView.setPayInfoByResId("账户余额", "(" + UserAccount.accountBalance + "元)",R.mipmap.loan_money);
		} else if ("bank".equals(payType)) {
			payView.setPayInfoByUrl(bankModel.getBankName(),"(尾号 " + bankModel.getCardNum() + ")",bankModel.getBankLogo());
		} else if ("bankBk".equals(payType)) {
			payView.setPayInfoByResId("绑卡并",  "",  R.mipmap.loan_bank_card);
		} else if ("alipay".equals(payType)) {
			payView.setPayInfoByResId("支付宝",  "",  R.mipmap.zhifubao_big);
		} else if ("weixin".equals(payType)) {
			payView.setPayInfoByResId("微信",  "",  R.mipmap.weixin_pay_icon);
		}

	}

	DebouncedClickListener clickListener= new DebouncedClickListener() {
		@Override
		public void onThrottledClick(View v) {
			Intent intent;
			switch (v.getId()){
				case R.id.button_confirm:
					// An empty amount stops the confirm step; no other check of the amount is made
					// here.
					amount = editTextMoney.getText().toString().trim();
					if(CommonUtil.isEmptyString(amount)){
						showToast("请填写金额");
						return;
					}
					// A payType not matched below, such as "account", makes confirm do nothing
					// after the amount check.
					if ("bank".equals(payType)) {
						payService.payLian(MoneyTradeRechargeActivity.this, amount, "", "1","");
					} else if ("bankBk".equals(payType)) {//连连支付
						startActivity(LianLianPayBankCardActivity.createIntent(MoneyTradeRechargeActivity.this,amount,""));
					} else if ("alipay".equals(payType)) {//支付宝
						// The Alipay and WeChat calls differ only in the second argument, "2"
						// versus "3".
						payService.payWithAmount(MoneyTradeRechargeActivity.this, UserAccount.userId, "2",amount, "充值", "1", "");
					} else if ("weixin".equals(payType)) {//微信
						payService.payWithAmount(MoneyTradeRechargeActivity.this, UserAccount.userId, "3", amount,"充值", "1", "");
					}
					break;
				case R.id.pay_view:
					intent = new Intent(MoneyTradeRechargeActivity.this,PayWayActivity.class);
					intent.putExtra("PAY_TYPE", payType);
					// Request code 1 is sent, but onActivityResult handles every result alike.
					intent.putExtra("no_account_type", true);
					intent.putExtra("title", "交易方式");
					if ("bank".equals(payType)) {
						intent.putExtra("bankModel", bankModel);
					}
					startActivityForResult(intent, 1);
					break;
				case R.id.title_left:
					finish();
					break;

			}
		}
	};

	/**
	 * 在线支付成功
	 *
	 */
	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		// Only bank payments are confirmed with the server before the success screen opens; other
		// methods open it at once.
		if (payType.equals("bank")) {
			reportPayStatus("1");
		} else {
			onRetry();
		}
	}

	/**
	 * 在线支付失败
	 *
	 */
	@Override
	public void onPayFailure() {
		super.onPayFailure();
		// A bank failure is reported with status "0", and the failure toast is shown for every
		// method.
		if (payType.equals("bank")) {
			reportPayStatus("0");
		}
		showToast("支付失败");
	}

	/**
	 * Posts the order number, card number and status, and the reply comes back under
	 * REQUEST_RECHARGE_STATUS. It reads bankModel, which callers only reach when payType is
	 * "bank".
	 */
	private void reportPayStatus(String status) {
		// Stored before the post so onSuccess can read it when the reply arrives.
		reportedStatus = status;
		if (orderClient == null) {
			orderClient = new ApiRequester(this);
			orderClient.setListener(this);
		}
		showLoadingDialog();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderNum", payService.orderNum);
			jsonObject.put("cardNum", bankModel.getCardNum());
			jsonObject.put("status", status);
			HttpRequest.create(orderClient.rawCallback).postWithData(REQUEST_RECHARGE_STATUS,Constants.RECHARGE_STATUS_URL, "PayServiceVO", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
