/*
 * Recharge screen variant that uses the same layout but wires its views and clicks through
 * ButterKnife's @OnClick binding. The chosen method lives in the inherited payType and bankModel
 * plus this class's own bankId and phone, filled by the default-card reply or the PayWayActivity
 * result. On confirm, a bank card hands the amount, card id and phone to
 * MoneyTradeCardAuthCodeActivity, binding a new card goes to LianLianPayBankCardActivity, and
 * Alipay and WeChat only show a toast. Here onRetry only redraws payView from payType.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotia.android.R;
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

import org.json.JSONObject;

public class MoneyTradeRechargeNewActivity extends PayBaseActivity implements ApiRequester.ResponseListener {

	private static final String TAG = "MoneyTradeRechargeNewActivity";
	@BindView(R.id.pay_view)
	PayView payView;
	@BindView(R.id.editText_money)
	EditText editTextMoney;
	@BindView(R.id.button_confirm)
	RRTextView buttonConfirm;

	ApiRequester orderClient;
	protected String amount;
	/**
	 * Copied from the chosen card so the confirm step can pass them on without reading bankModel.
	 */
	private String bankId;
	private String phone;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_trade_recharge_new);
		// Binding also attaches the click listeners to onClick, and it must come before initView
		// and initData, which use the bound views.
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
	}

	@Override
	public void initData() {
		// A value of 0 selects Alipay and redraws at once, 2 starts a default-card lookup, and any
		// other value leaves payType as inherited.
		if (UserAccount.bankAuthentication == 0){
			payType = "alipay";
			onRetry();
		}
		// Load the user's default bank card
		if(UserAccount.bankAuthentication == 2){
			orderClient = new ApiRequester(this);
			orderClient.setListener(this);
			showLoadingDialog();
			// Id 0 is not checked, because every reply is the default card reply.
			int request_default_card = 0;
			HttpRequest.create(orderClient.jsonCallback).postWithString(request_default_card, Constants.DEFAULT_BANK_CARD_URL,"String", UserAccount.userId);
		}
	}

	/**
	 * Through the binding class, taps on these three ids arrive here debounced.
	 */
	@OnClick({R.id.button_confirm,R.id.pay_view,R.id.title_left})
	@Override
	public void onClick(View v){
		Intent intent;
		switch (v.getId()){
			case R.id.button_confirm:
				amount = editTextMoney.getText().toString().trim();
				if(CommonUtil.isEmptyString(amount)){
					showToast("请填写金额");
					return;
				}
				if ("bank".equals(payType)) { //银行支付
					// The bank path starts no payment here; it passes refundType "0", bankId,
					// amount and phone to the auth-code screen.
					intent = new Intent(MoneyTradeRechargeNewActivity.this, MoneyTradeCardAuthCodeActivity.class);
					intent.putExtra("refundType", "0");
					intent.putExtra("bankId", bankId);
					intent.putExtra("money", amount);
					intent.putExtra("phone", phone);
					startActivity(intent);

				} else if ("bankBk".equals(payType)) { //绑卡充值
					intent = new Intent(MoneyTradeRechargeNewActivity.this, LianLianPayBankCardActivity.class);
					intent.putExtra("money", amount);
					startActivity(intent);
				} else if ("alipay".equals(payType)) { // 支付宝
					// Alipay and WeChat only show a toast; no payment is started.
					showToast("正在努力打通");
				} else if ("weixin".equals(payType)) { //微信
					showToast("正在努力打通");
				}
				break;
			case R.id.pay_view:
				// onActivityResult does not check this request code.
				int requestCode = 1;
				intent = new Intent(MoneyTradeRechargeNewActivity.this,PayWayActivity.class);
				intent.putExtra("PAY_TYPE", payType);
				intent.putExtra("no_account_type", true);
				intent.putExtra("title", "交易方式");
				if ("bank".equals(payType)) {
					intent.putExtra("bankModel", bankModel);
				}
				startActivityForResult(intent, requestCode);
				break;
			case R.id.title_left:
				finish();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			payType = data.getExtras().getString("PAY_TYPE");
			if ("bank".equals(payType)) {
				bankModel = (BankCard) data.getSerializableExtra("bankModle");
				// bankId and phone are refreshed from the returned card so the next confirm uses
				// the new choice.
				bankId = bankModel.getBankId();
				phone = bankModel.getPhone();
			}
			// Redraws payView for whatever type came back.
			onRetry();
		}
	}

	@Override
	public void onSuccess(int i, JSONObject jsonObj) {
		// Only a reply with a default card selects "bank". optString yields "" for absent
		// keys.
		if (CommonUtil.isEmptyString(jsonObj.optString("defaultBankId"))) {
			return;
		}
		// A reply that reaches here switches to bank payment; an empty reply leaves payType
		// untouched.
		payType = "bank";
		bankModel = new BankCard();
		bankId = jsonObj.optString("defaultBankId");// 银行卡ID
		String defaultBankName = jsonObj.optString("defaultBankName");// 银行卡名称
		String bankCardNum = jsonObj.optString("defaultBankCardNum");// 银行卡号
		// The phone falls back to UserAccount.mobile when the reply has no phone key.
		phone = jsonObj.optString("phone",UserAccount.mobile); //得到银行卡的联系电话
		String iconUrl = jsonObj.optString("iconUrl");// 银行卡LOGO
// 充值默认展示默认信息
		payView.setPayInfoByUrl(defaultBankName,"(尾号 " + bankCardNum + ")",iconUrl);
		bankModel.setBankId(bankId);
		bankModel.setBankName(defaultBankName);
		bankModel.setCardNum(bankCardNum);
		bankModel.setBankLogo(iconUrl);
	}

	@Override
	public void onFailure(int i, Exception e) {
		// Every failure gets the same toast; the id and exception are not used.
		showToast("网络连接有问题，请稍后再试");
	}

	/**
	 * 按当前支付方式刷新支付方式视图
	 */
	private void onRetry() {
		// An unrecognised payType leaves payView as it was; the bank branch reads bankModel, which
		// must be set whenever payType is "bank".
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
}
