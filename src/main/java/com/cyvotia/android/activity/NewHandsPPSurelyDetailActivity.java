/*
 * Shows one new-user product, lets the user pick a coupon and a payment method, and buys the
 * product either from the account balance or through an Alipay or WeChat order. initData reads the
 * intent extras and calls loadProductDetail; the reply in onSuccess fills the balance, needPay,
 * productId, couponId and the views. A buy click checks agreement, buyStatus and the inherited
 * payType. For the account path, a password screen returns through onActivityResult to
 * submitPurchase, whose reply opens the success screen. The Alipay and WeChat paths end in
 * onPaySuccess, which asks the server for the pay result and reaches the same success screen.
 */
package com.cyvotia.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cyvotia.android.R;
import com.cyvotia.android.callback.DialogClickListener;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.model.CardCoupon;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.ScatteredLoan;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiRequester;
import com.cyvotia.android.util.HttpRequest;
import com.cyvotia.android.wxapi.PayView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHandsPPSurelyDetailActivity extends PayBaseActivity implements ApiRequester.ResponseListener {
	private static final String TAG = "NewHandsPPSurelyDetailActivity";
	/**
	 * Request code 10 tags both the password screen's activity result and the product-detail
	 * network reply; they never mix because the first arrives in onActivityResult and the second
	 * in onSuccess.
	 */
	private static final int REQUEST_PAY_PASSWORD = 10;
	private static final int REQUEST_BUY = 11;
	private static final int REQUEST_PAY_STATUS = 12;
	@BindView(R.id.info_iv)
	ImageView infoIv;
	@BindView(R.id.rate_tv)
	TextView rateTv;
	@BindView(R.id.yield_tv)
	TextView yieldTv;
	@BindView(R.id.quan_money_tv)
	TextView quanMoneyTv;
	@BindView(R.id.imageview_state)
	CheckBox imageviewState;
	@BindView(R.id.textview_rules)
	TextView textviewRules;
	@BindView(R.id.imm_invest_tv)
	TextView immInvestTv;
	@BindView(R.id.pay_view)
	PayView payView;
	@BindView(R.id.quan_rl)
	RelativeLayout quanRl;
	/**
	 * Taken from the detail reply's buyStatus; a value of 0 blocks purchase with a toast.
	 */
	private int buyStatus;
	/**
	 * couponId is the coupon in use for the purchase, set by the detail reply and then by the
	 * coupon picker; initialCouponId comes from the intent and is only sent with the detail
	 * request.
	 */
	private String couponId,initialCouponId;
	/**
	 * Parsed from accountBalance and compared with needPay to decide whether the buy button is
	 * enabled for account payment.
	 */
	private double balance;
	private String accountBalance;
	/**
	 * Whole amount from n_needPay; it is always sent to the server as a string built with "" +
	 * needPay.
	 */
	private int needPay;
	private String productId;
	private String loanId;
	private String productTitle;
	private ApiRequester productLoader;

	//新手产品购买
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_hands_pp_surely_detail);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		setLeftClickListener();
		textviewRules.setOnClickListener(this);
		imageviewState.setOnClickListener(this);
		immInvestTv.setOnClickListener(this);
		payView.setOnClickListener(this);
		quanRl.setOnClickListener(this);
	}

	/**
	 * The extra keys "loanId" and "couponId" must match the ones initData reads back.
	 */
	public static Intent newIntent(Context context,String Id,String couponId){
		Intent loanIntent = new Intent(context, NewHandsPPSurelyDetailActivity.class);
		loanIntent.putExtra("loanId",Id);
		loanIntent.putExtra("couponId",couponId);
		return  loanIntent;
	}
	@Override
	public void initData() {
		if(getIntent()==null){
			finish();
		}
		// loanId is sent as the productId of the detail request; the productId field used for
		// buying comes later from the server's reply.
		loanId = getIntent().getExtras().getString("loanId");
        initialCouponId = getIntent().getExtras().getString("couponId");
		// Checked at start, so the buy button stays usable until the user unticks the agreement.
		imageviewState.setChecked(true);//同意使用用户协议
		productLoader = new ApiRequester(this);
		productLoader.setListener(this);
		loadProductDetail();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.pay_view:
				startPayWithBankSign(true);
				break;
			case R.id.imageview_state:
				//判断用户是否同意条件

				if(imageviewState.isChecked()){
					// Example: payType "account", balance 50.0 and needPay 100 disable the buy
					// button even though the box is checked.
					if(payType.equals("account")&&balance < needPay){
						immInvestTv.setEnabled(false);
					}else{
						immInvestTv.setEnabled(true);
					}
				}else{
					immInvestTv.setEnabled(false);
				}
				break;
			case R.id.textview_rules:
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", Constants.BASE + "/img/protocol/lczxtyxy.html");
				startActivity(intent);
				break;
			//优惠券
			case R.id.quan_rl:
				// Request code 100 is the one the coupon branch of onActivityResult looks for.
				startActivityForResult(UseableCardCouponActivity.newIntent(NewHandsPPSurelyDetailActivity.this, couponId), 100);
				break;
			//购买
			case R.id.imm_invest_tv:
				if (checkAllAuth(this)) {
					//判断是否同意協議
					if(!imageviewState.isChecked()){
						showToast("请同意示例应用用户使用协议条例");
						return;
					}
				   if(buyStatus ==0){
					   showToast("没有券");
					   return;
				   }
					// Any other payType, such as "bank" or "bankBk", makes this click do nothing
					// further.
					if(payType.equals("account")) {
						//判断帳戶的余额是否足够這個產品
						if(balance < needPay){
							//不足
							showTwoButtonDialog("您的账余额不足，请使用其他支付方式。",
									false,
									"取消",
									"其他支付方式",
									new DialogClickListener() {
										@Override
										public void onClick(Dialog dialog, View view) {
											dialog.cancel();
										}
									}, new DialogClickListener() {
										@Override
										public void onClick(Dialog dialog, View view) {
											dialog.cancel();
											startPayWithBankSign(true);
										}

									});
							// The toast is shown together with the dialog; the dialog's second
							// button cancels it and hands over to startPayWithBankSign.
							showToast("账户余额不足");
							return;
						}else{
							// The entered password comes back to onActivityResult under
							// REQUEST_PAY_PASSWORD in the "pwd" extra.
							payService.startPasswordInput(this, "" + needPay, null, REQUEST_PAY_PASSWORD);
							return;
						}
					}else if(payType.equals("alipay")){
						// Channel "2" here and "3" for WeChat; the outcome arrives through
						// onPaySuccess or onPayFailure.
						payService.payWithOrderNum(this,UserAccount.userId,"2",""+needPay,productTitle,productId,couponId);
					}

					else if(payType.equals("weixin")){
						payService.payWithOrderNum(this,UserAccount.userId,"3",""+needPay,productTitle,productId,couponId);
					}
				}
				break;
			default:
				super.onClick(view);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PAY_PASSWORD) {//请求交易密码
			// A null result, such as when the screen is left without a password, sends no
			// purchase.
			if (data != null) {
				String pwd = data.getStringExtra("pwd");
				submitPurchase(pwd, "");
			}

		} else if(requestCode == 100 ){//优惠券
		   if(data!= null){
               CardCoupon quanModel = (CardCoupon) data.getSerializableExtra("quan_model");
			   // The chosen coupon's code replaces couponId for the next purchase, and its name
			   // replaces the shown coupon text.
			   couponId = quanModel.getCode();
			   quanMoneyTv.setText(quanModel.getName());

		   }
		}else {
			// Every other request code is treated as a payment-method choice that carries a
			// PAY_TYPE extra.
			if(data !=null){
				//选择银行卡传回来
				payType = data.getExtras().getString("PAY_TYPE");

					if(payType.equals("account")||payType.equals("bank")){
						//账户
						 if(payType.equals("account")){
							if(balance < needPay){
								immInvestTv.setEnabled(false);
							}else{
								immInvestTv.setEnabled(true);
							}
						}else{
							// Stored so that onRetry can show the card's bank name, number and
							// logo.
							bankModel = (BankCard) data.getSerializableExtra("bankModle");
						}
					}else if(payType.equals("alipay")||payType.equals("weixin")||payType.equals("bankBk")){
						immInvestTv.setEnabled(true);
					}

				// Refreshes the pay view to match the payType just chosen.
				onRetry();
			}
		}
	}

	/**
	 * Maps payType to the pay view's label and icon; an unknown payType leaves the view as it was,
	 * and "bank" needs bankModel to be set first.
	 */
	private void onRetry() {
		if("account".equals(payType)){
			payView.setPayInfoByResId("账户余额","("+ UserAccount.accountBalance+"元)",R.mipmap.loan_money);
		}else if("bank".equals(payType)){
			payView.setPayInfoByUrl(bankModel.getBankName(), "(尾号 " + bankModel.getCardNum() + ")",
					bankModel.getBankLogo());
		}else if("bankBk".equals(payType)){
			payView.setPayInfoByResId("绑卡并", "", R.mipmap.loan_bank_card);
		}else if("alipay".equals(payType)){
			payView.setPayInfoByResId("支付宝", "", R.mipmap.zhifubao_big);
		}else if("weixin".equals(payType)){
			payView.setPayInfoByResId("微信", "", R.mipmap.weixin_pay_icon);
		}
	}

	/**
	 * Builds the account-balance purchase with payType "1"; verifyCode goes into orderNum, while
	 * bankId, tradeId and the verifyCode field stay empty. The reply arrives in onSuccess under
	 * REQUEST_BUY.
	 */
	private void submitPurchase(String pwd, String verifyCode) {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("productId", productId);
			jObj.put("payType", "1");
			jObj.put("userId", UserAccount.userId);
			jObj.put("money", "" + needPay);
			jObj.put("payPwd", pwd);
			jObj.put("orderNum",verifyCode);
			jObj.put("bankId","");
			jObj.put("tradeId","");
			jObj.put("verifyCode","");
			jObj.put("couponId",couponId);
		} catch (JSONException e) {
			// If a put fails, the request is still sent with the fields already added.
			e.printStackTrace();
		}
		showLoadingDialog();
		HttpRequest.create(productLoader.jsonCallback).postWithData(REQUEST_BUY,
				Constants.BUY_PRODUCT, "ProductAndAccountInfoVO", jObj);
	}

	/**
	 * Asks for the product's details with type "3", sending loanId as productId together with the
	 * intent's coupon.
	 */
	private void loadProductDetail() {
		JSONObject jObj = new JSONObject();
		try {
			jObj.put("userId", UserAccount.userId);
			jObj.put("productId",loanId);
			jObj.put("type","3");
			jObj.put("couponId",initialCouponId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoadingDialog();
		// Tagged with REQUEST_PAY_PASSWORD, so its reply is handled by the first case of
		// onSuccess.
		HttpRequest.create(productLoader.jsonCallback).postWithData(REQUEST_PAY_PASSWORD,
				Constants.PRODUCT_DETAIL, "ProductAndAccountInfoVO", jObj);
	}

	@Override
	public void onSuccess(int requestCode, JSONObject msgJson) {
		switch (requestCode) {
			case REQUEST_PAY_PASSWORD://数据请求
				buyStatus = msgJson.optInt("buyStatus");
				accountBalance = msgJson.optString("accountBalance");
				// Writes the shared static balance that onRetry later shows in the pay view.
				UserAccount.accountBalance = accountBalance;
				// An empty or non-numeric accountBalance makes parseDouble throw
				// NumberFormatException.
				balance = Double.parseDouble(accountBalance);
			    rateTv.setText(msgJson.optString("n_yieldRate")+"%");//年化收益率
			    yieldTv.setText(msgJson.optString("n_termDay")+"天");//年化收益期限

			    Glide.with(this).load(msgJson.optString("n_imgUrl")).dontAnimate().placeholder(R.mipmap.default_gray).into(infoIv);
			    quanMoneyTv.setText(msgJson.optString("couponName"));
				// The server's coupon code replaces the one passed in the intent.
				couponId = msgJson.optString("couponId");//兑换劵code

				needPay = msgJson.optInt("n_needPay");//需要支付钱数
				productId = msgJson.optString("productId");
				payView.setPayInfoByResId("账户余额支付","("+ UserAccount.accountBalance+"元)",R.mipmap.loan_money);
				   productTitle  = msgJson.optString("n_title");//产品Title
				setTitleText(productTitle);
				break;
			// A direct purchase reply and a pay-status reply both open the success screen with the
			// product id, the parsed bonds, helpNum and "2", then close this screen.
			case REQUEST_BUY:
			case REQUEST_PAY_STATUS:
				int helpNum = msgJson.optInt("helpNum");
				JSONArray bondsArray = msgJson.optJSONArray("bonds");
				startActivity(PPSurelyBuySuccessActivity.createIntent(this, msgJson.optString("productId"),
						ScatteredLoan.fromJsonArray(bondsArray), helpNum,"2"));
				finish();
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, Exception e) {
		// Every failed request gets the same network toast.
		showToast("网络连接有问题，请稍后再试");
	}
	@Override
	public void onPaySuccess() {
		super.onPaySuccess();
		// Sends payService's order number as a plain string; the reply returns as
		// REQUEST_PAY_STATUS.
		HttpRequest.create(productLoader.jsonCallback).postWithString(REQUEST_PAY_STATUS, Constants.PAY_RESULT, "String", payService.getOrderNum());
	}
	@Override
	public void onPayFailure() {
		super.onPayFailure();
		// Registers this activity again as the pay result listener after a failed payment.
		payService.setResultListener(this);
	}
}
