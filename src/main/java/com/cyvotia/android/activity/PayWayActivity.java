/*
 * Lets the user pick a payment method and returns it to the caller. The "PAY_TYPE" extra seeds the
 * current choice, and boolean extras can hide the balance, third-party or bank-card rows. Unless
 * bank rows are hidden, the bank row shows a BankCard from the "bankModel" extra or the default
 * card fetched from the server. With no card, the bkPayRl row is shown instead. A tap on a row
 * stores its type string, redraws the five status icons and finishes with RESULT_OK and
 * "PAY_TYPE".
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.cyvotia.android.R;
import com.cyvotia.android.model.BankCard;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.AppLog;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.HttpRequest;

import java.util.List;

import org.json.JSONObject;

public class PayWayActivity extends BaseActivity {
	private static final String TAG = "PayWayActivity";
	@BindView(R.id.imageview_zhuxue)
	ImageView imageviewZhuxue;
	// 可用余额
	@BindView(R.id.textview_surplus_money)
	TextView textviewSurplusMoney;
	/**
	 * 可用余额
	 */
	@BindView(R.id.rl_account_balance)
	RelativeLayout rlAccountBalance;
	@BindView(R.id.imageview_alipay)
	ImageView imageviewAlipay;
	@BindView(R.id.rl_alipay)
	RelativeLayout rlAlipay;
	@BindView(R.id.rl_weixin)
	RelativeLayout rlWeixin;
	@BindView(R.id.bk_pay_rl)
    RelativeLayout bkPayRl;
	@BindView(R.id.bank_icon)
	ImageView bankIcon;
	@BindView(R.id.bank_name)
	TextView bankName;
	@BindView(R.id.bank_num)
	TextView bankNum;
	@BindView(R.id.imageview_bank_state)
	ImageView imageviewBankState;
	@BindView(R.id.ll_bank)
	RelativeLayout llBank;
	/**
	 * The id order fixes the list positions that updateSelection maps to: account 0, alipay 1,
	 * weixin 2, bank 3, bkPay 4. Reordering the ids changes which icon is marked.
	 */
	@BindViews({ R.id.imageview_account_state, R.id.imageview_alipay_state, R.id.imageview_weixin_state,
			R.id.imageview_bank_state,R.id.imageview_bk_state })
	List<ImageView> statusIvs;

	/**
	 * An index into statusIvs. It keeps its previous value (0 at start) when payType matches none
	 * of the five strings; for example, "weixin" gives 2, which marks the third icon.
	 */
	private int selectedIndex;
	/**
	 * Must be non-null by the time updateSelection runs, because that method calls equals on it.
	 */
	private String payType;
	/**
	 * 不能使用账户余额支付
	 */
	private boolean noAccountType;
	/**
	 * 不能使用第三方支付
	 */
	private boolean noThirdPay;
    /**
     * 不显示银行卡支付
     */
    private boolean noBankSign = false;

	/**
	 * Every icon that is not selected gets unselectedIcon. The selected icon gets selectedIcon, or
	 * checkedVipIcon when clientType is 1.
	 */
	int unselectedIcon = R.drawable.uxue_refund_click;
	int selectedIcon = R.mipmap.uxue_have;

	int checkedVipIcon = R.mipmap.green_dui_gou_icon;
	private final static int DEFAULT_TYPE = 1;

	private BankCard bankModel;
	/**
	 * The request code that payCallback switches on to route the default bank-card reply to
	 * parseDefaultBankCard.
	 */
	private static final int REQUEST_BANK_CARD = 0x27e;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_way);
		// Binding has to come before initView, because initView sets listeners on the bound
		// fields.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		rlAccountBalance.setOnClickListener(this);
		rlAlipay.setOnClickListener(this);
		rlWeixin.setOnClickListener(this);
        llBank.setOnClickListener(this);
        bkPayRl.setOnClickListener(this);

	}

	@Override
	public void initData() {
		setTitleText("支付方式");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		payType = bundle.getString("PAY_TYPE");
		if (!CommonUtil.isEmptyString(bundle.getString("title"))) {
			setTitleText(intent.getStringExtra("title"));
		}
		if (intent.hasExtra("no_account_type")) {
			noAccountType = intent.getExtras().getBoolean("no_account_type", false);
			AppLog.error(TAG, "noAccountPay == " + noAccountType);

			if (noAccountType) {
				rlAccountBalance.setVisibility(View.GONE);
			}
		}

		if (intent.hasExtra("no_bank_sign")) {
			noBankSign = intent.getExtras().getBoolean("no_bank_sign", false);

			if (noBankSign) {
				llBank.setVisibility(View.GONE);
				bkPayRl.setVisibility(View.GONE);

			}
		}

		if (intent.hasExtra("no_thrid_pay")) {
			noThirdPay = intent.getExtras().getBoolean("no_thrid_pay", false);

			if (noThirdPay) {
				rlAlipay.setVisibility(View.GONE);
				rlWeixin.setVisibility(View.GONE);
			}
		}

		if (getIntent().hasExtra("bankModel")) {
			bankModel = (BankCard) getIntent().getSerializableExtra("bankModel");
		}

		// The title back button finishes without setResult, so the caller gets RESULT_CANCELED and
		// no PAY_TYPE.
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
				finish();
			}
		});

		// Marks the initial choice before any bank-card request returns.
		updateSelection();
		textviewSurplusMoney.setText(UserAccount.accountBalance);

		// When noBankSign is set no request is made and both bank rows stay hidden; otherwise a
		// passed-in card skips the network call.
		if (!noBankSign) {
			if (null == bankModel) {
				requestDefaultBankCard();
			} else {
				updateBankCardView();
			}
		}

	}

	/**
	 * With a card, ll_bank shows the logo loaded through Glide, the bank name and the card number
	 * after a tail-number label, and bkPayRl is hidden. Without a card, the visibility of the two
	 * rows is swapped.
	 */
	private void updateBankCardView() {
		AppLog.error(TAG, "changeBankStyle");
		if (null == bankModel) {
			llBank.setVisibility(View.GONE);
			bkPayRl.setVisibility(View.VISIBLE);
		} else {
			llBank.setVisibility(View.VISIBLE);
			bkPayRl.setVisibility(View.GONE);
			com.bumptech.glide.Glide.with((android.app.Activity) this).load(bankModel.getBankLogo()).dontAnimate().into(bankIcon);
			bankName.setText(bankModel.getBankName());
			bankNum.setText("尾号 " + bankModel.getCardNum());
		}
	}

	@Override
	public void onClick(View v) {
		// A click on any other id leaves payType unchanged but still finishes with it.
		switch (v.getId()) {
		case R.id.rl_account_balance:
			payType = "account";
			break;
		case R.id.rl_alipay:
			payType = "alipay";
			break;
		case R.id.rl_weixin:
			payType = "weixin";
			break;
		case R.id.ll_bank:
			payType = "bank";

			break;
            case R.id.bk_pay_rl:
                payType = "bankBk";

                break;
            default:
			break;
		}

		updateSelection();
		Intent intent = new Intent();

		intent.putExtra("PAY_TYPE", payType);
		// Only the "bank" choice attaches the card, and it uses the key "bankModle".
		if (payType == "bank") {
			intent.putExtra("bankModle", bankModel);
		}

		setResult(RESULT_OK, intent);
		finish();
	}

	private void updateSelection() {
		if (payType.equals("account")) {
			selectedIndex = 0;
		} else if (payType.equals("alipay")) {
			selectedIndex = 1;
		} else if (payType.equals("weixin")) {
			selectedIndex = 2;
		} else if (payType.equals("bank")) {
			selectedIndex = 3;
		} else if (payType.equals("bankBk")) {
            selectedIndex = 4;
        }
		onRetry();
	}

	/**
	 * Walks all five icons, so exactly one shows a selected image; selectedIndex only ever holds 0
	 * to 4.
	 */
	private void onRetry() {
		for (int i = 0; i < statusIvs.size(); i++) {

			if (selectedIndex == i) {
				if (MyApplication.getInstance().clientType == 1) {
					statusIvs.get(i).setImageResource(checkedVipIcon);
				} else {
					statusIvs.get(i).setImageResource(selectedIcon);
				}
			} else {
				statusIvs.get(i).setImageResource(unselectedIcon);
			}
		}

	}

	private void requestDefaultBankCard() {
		showLoadingDialog();
		// The user id is posted as a plain string body named "String".
		HttpRequest.create(payCallback).postWithString(REQUEST_BANK_CARD, Constants.DEFAULT_BANK_CARD, "String", UserAccount.userId);
	}

	ApiCallBack payCallback = new ApiCallBack() {
		@Override
		public void onSuccess(int requestCode, String response) {
			dismissLoadingDialog();
			switch (requestCode) {
			case REQUEST_BANK_CARD:
				parseDefaultBankCard(response);
				break;

			default:
				break;
			}
		}

		@Override
		public void onFailure(int requestCode, Request httpResponse, Exception exception) {
			dismissLoadingDialog();
		}
	};

	/**
	 * Requires an OK code and a "data" key. A card is built only when defaultBankCardNum is
	 * non-empty, and updateBankCardView still runs without one so bkPayRl appears. Any exception
	 * is swallowed, leaving the rows as initData set them.
	 */
	private void parseDefaultBankCard(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (HttpRequest.ResultCode.OK.code.equals(json.optString("code")) && json.has("data")) {
				JSONObject obj = json.optJSONObject("data");

				if (null != obj) {
					String bankNum = obj.optString("defaultBankCardNum");
					if (!CommonUtil.isEmptyString(bankNum)) {
						bankModel = new BankCard();
						bankModel.setBankId(obj.optString("defaultBankId"));
						bankModel.setBankName(obj.optString("defaultBankName"));
						bankModel.setCardNum(bankNum);
						bankModel.setBankLogo(obj.optString("iconUrl"));
					}
				}
				updateBankCardView();
			}
		} catch (Exception e) {
		}
	}

}
