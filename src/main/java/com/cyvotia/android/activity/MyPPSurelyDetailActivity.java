/*
 * Shows one investment order. onCreate binds the views, then initData reads the order id, type and
 * title from the intent and posts INVESTMENT_DETAIL for this user and order while a loading dialog
 * shows. onSuccess fills the amounts, rate, date, term, student count and repayment text from the
 * reply, and keeps helpNum and contractUrl for later taps. Taps on the student row, the repayment
 * row and the contract row open the bond list, the repayment plan and the contract page, each
 * built from those stored fields. The title's left view closes the screen.
 */
package com.cyvotia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiRequester;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的投资 detail of one 人人定投 order (INVESTMENT_DETAIL): amounts, rate, term, the students it
 * helps (债权组成), the repayment plan and the contract.
 */
public class MyPPSurelyDetailActivity extends BaseActivity implements ApiRequester.ResponseListener {
	private static final String TAG = "MyPPSurelyDetailActivity";
	@BindView(R.id.invest_money_tv)
	TextView investMoneyTv;
	@BindView(R.id.income_money_tv)
	TextView incomeMoneyTv;
	@BindView(R.id.year_rate_tv)
	TextView yearRateTv;
	@BindView(R.id.invest_time_tv)
	TextView investTimeTv;
	@BindView(R.id.invest_yield_tv)
	TextView investYieldTv;
	@BindView(R.id.pact_rl)
	RelativeLayout pactRl;
	@BindView(R.id.help_pop_num_tv)
	TextView helpPopNumTv;
	@BindView(R.id.help_pop_rl)
	RelativeLayout helpPopRl;
	@BindView(R.id.refund_plan_tv)
	TextView refundPlanTv;
	@BindView(R.id.refund_plan_rl)
	RelativeLayout refundPlanRl;

	private String orderId;
	/** The order type handed to the bond list: "0" 人人定投, "2" 助学体验. */
	private String orderType;
	private int helpNum;
	private String contractUrl;

	public static Intent start(Context context, String orderId, String typeName) {
		return createIntent(context, MyPPSurelyDetailActivity.class, orderId, typeName, "0");
	}

	/**
	 * Shared with the subclass so both start paths put the same three extras. Only the last
	 * argument tells the two order kinds apart.
	 */
	static Intent createIntent(Context context, Class<?> screen, String orderId, String typeName, String orderType) {
		Intent intent = new Intent(context, screen);
		intent.putExtra("orderId", orderId);
		intent.putExtra("typeName", typeName);
		intent.putExtra("orderType", orderType);
		return intent;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pp_surely_detail);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		// The contract row is wired here rather than in the @OnClick list, and its taps still
		// reach the pact_rl case in onClick.
		pactRl.setOnClickListener(this);
	}

	@Override
	public void initData() {
		orderId = getIntent().getStringExtra("orderId");
		orderType = getIntent().getStringExtra("orderType");
		String typeName = getIntent().getStringExtra("typeName");
		// A missing or empty typeName falls back to the generic title.
		setTitleText(CommonUtil.isEmptyString(typeName) ? "投资详情" : typeName);

		ApiRequester requester = new ApiRequester(this);
		requester.setListener(this);
		JSONObject data = new JSONObject();
		try {
			data.put("userid", UserAccount.userId);
			data.put("orderId", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoadingDialog();
		// Request code 0 is not checked in onSuccess, because this screen sends only this one
		// request.
		HttpRequest.create(requester.jsonCallback).postWithData(0, Constants.INVESTMENT_DETAIL, "InvestmentVo", data);
	}

	@Override
	public void onSuccess(int requestCode, JSONObject data) {
		investMoneyTv.setText(CommonUtil.formatToTwoDecimals(data.optString("money")));
		incomeMoneyTv.setText(CommonUtil.formatToTwoDecimals(data.optString("income")));
		yearRateTv.setText(data.optString("yieldRate") + "%");
		investTimeTv.setText(DateUtils.formatDate(data.optLong("createTime"), "yyyy-MM-dd HH:mm"));
		// 助学体验 runs for days (as NewHandsPPSurelyDetailActivity shows it), 人人定投 for months.
		investYieldTv.setText(data.optString("period") + ("2".equals(orderType) ? "天" : "个月"));
		// Kept for the bond list, which receives the count together with the order id and type.
		helpNum = data.optInt("helpNum");
		helpPopNumTv.setText(helpNum + "名学生");
		refundPlanTv.setText(data.optString("repayApproach"));
		contractUrl = data.optString("contractUrl");
		// An empty contract URL hides the contract row, so it cannot be tapped without a link to
		// open.
		pactRl.setVisibility(CommonUtil.isEmptyString(contractUrl) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onFailure(int requestCode, Exception e) {
		showToast("网络连接有问题，请稍后再试");
	}

	@OnClick({R.id.help_pop_rl, R.id.refund_plan_rl})
	@Override
	public void onClick(View v) {
		// Any other view id goes to the parent handler.
		switch (v.getId()) {
			case R.id.help_pop_rl:
				startActivity(CreditorFormDetailListActivity.createIntent(this, orderId, helpNum, orderType));
				break;
			case R.id.refund_plan_rl:
				startActivity(new Intent(this, ReturnedMoneyActivity.class).putExtra("id", orderId));
				break;
			case R.id.pact_rl:
				startActivity(new Intent(this, WebViewActivity.class).putExtra("url", contractUrl));
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	/**
	 * Bound by ButterKnife to the title's left view. It closes the screen without waiting for the
	 * request.
	 */
	@OnClick(R.id.title_left)
	public void onClick() {
		finish();
	}
}
