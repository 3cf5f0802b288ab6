/*
 * Shows one loan's detail screen: onCreate reads the loan id from the launching Intent and posts
 * it, with the user id, to the contract-plan endpoint. The callback hands the reply to
 * parseContractPlan, which formats amounts to two decimals and timestamps to "yyyy-MM-dd HH:mm"
 * and stores them in string fields. initData then switches on the status string to pick the
 * layouts, icon, colours and texts to show. Later, onClick reuses loanId, payAmount and
 * contractUrl from those same fields to open the repayment plan or the agreement page.
 */
package com.cyvotia.android.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.cyvotia.android.R;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ApiCallBack;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.DateUtils;
import com.cyvotia.android.util.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贷款详情
 */
public class LoanDetails2Activity extends BaseActivity {

	private static final String TAG = LoanDetails2Activity.class.getSimpleName();

	/**
	 * Starts as "" because a switch on a null String throws NullPointerException, while "" simply
	 * matches none of initData's cases.
	 */
	private String status = ""; // 贷款状态
	private String nonapproveReason; // 不通过原因
	private String period;
	private String money; // 贷款金额
	private String applyDate; // 申请时间
	/**
	 * Stays null unless the reply carries an approveTime key; cases 1, 2 and 4 of initData display
	 * it.
	 */
	private String approveTime; // 审批时间
	private String contractUrl; // 借款协议
	private String loanId; // 贷款Id
	private String payAmount; // 未还金额
	private String endDate; // 结束时间
	/**
	 * Holds a formatted date only when the reply has a non-empty payEnddate; otherwise it keeps
	 * optString's empty value.
	 */
	private String payEndDate; // 还款计划结束时间

	private ImageView progressImage;
	private TextView stateTv;
	private TextView withholdMoneyTv;
	private TextView moneyTv;
	private TextView operateTimeTv;
	private TextView beingTimeTv;
	private TextView resultTimeTv;
	private TextView successOrFailTv;

	private LinearLayout llTimePlan;
	private LinearLayout llAuditPass;
	private LinearLayout llAuditDefeat;

	private RelativeLayout bargainRl;
	private TextView surplusMoney1Tv;
	private TextView surplusMoneyTv;
	private TextView timeTv;
	private TextView bargainTv;
	private TextView refundPlanTv;

	private TextView defeatCauseTv;
	private TextView foundTimeTv;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_details2);
		if (getIntent() == null) {
			finish();
		}
		// This id is sent as "loansid" in the request and is later forwarded to
		// RefundPlanActivity; a missing "id" extra leaves it null.
		loanId = getIntent().getStringExtra("id");
		// parseContractPlan and initData write to views that initView looks up, so those views
		// must be bound before the reply is handled.
		loadContractPlan();
		initView();
	}

	/**
	 * Shows the loading dialog and builds {userid, loansid}, then posts it under the type name
	 * "ContractPlanVo" with request code 0. Both callback paths dismiss the dialog.
	 */
	private void loadContractPlan() {
		showLoadingDialog();
		JSONObject argJson = new JSONObject();
		try {
			argJson.put("userid", UserAccount.userId);
			argJson.put("loansid", loanId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequest httpRequest = HttpRequest.create(requestCallback);
		httpRequest.postWithData(0, Constants.CONTRACT_PLAN_URL, "ContractPlanVo", argJson);
	}

	// 贷款详情请求回调
	ApiCallBack requestCallback = new ApiCallBack() {
		@Override
		public void onSuccess(int errorCode, String resultJson) {
			dismissLoadingDialog();
			parseContractPlan(resultJson);
		}

		@Override
		public void onFailure(int errorCode, Request errorResponse, Exception exception) {
			dismissLoadingDialog();
		}
	};

	/**
	 * Only a code equal to ResultCode.OK fills the fields and calls initData; any other code
	 * leaves the screen unpopulated. Malformed JSON is caught and printed.
	 */
	private void parseContractPlan(String resultJson) {
		try {
			JSONObject resultObject = new JSONObject(resultJson);
			String code = resultObject.optString("code");
			resultObject.optString("msg");
			if (HttpRequest.ResultCode.OK.code.equals(code)) {
				if (resultObject.has("data")) {
					JSONObject data = resultObject.optJSONObject("data");
					data.optString("id");
					data.optString("accountId");
					// money and payAmount pass through CommonUtil.formatToTwoDecimals; the
					// formatted payAmount is also what onClick forwards to RefundPlanActivity.
					money = CommonUtil.formatToTwoDecimals(data.optString("money"));
					data.optString("term");
					applyDate = data.optString("applyDate");
					// applyDate, and payEnddate when present, must arrive as numeric timestamps. Otherwise
					// Long.parseLong throws NumberFormatException, which is not a JSONException,
					// so the catch below does not handle it.
					applyDate = DateUtils.formatDate(Long.parseLong(applyDate), "yyyy-MM-dd HH:mm");// 申请时间
					data.optString("date");
					data.optString("repayMethodId");
					status = data.optString("status");
					period = data.optString("period");
					nonapproveReason = data.optString("nonapproveReason");
					payAmount = CommonUtil.formatToTwoDecimals(data.optString("payAmount"));
					payEndDate = data.optString("payEnddate");
					// optString returns "" for a missing key, so this check keeps Long.parseLong
					// away from an absent payEnddate.
					if (!CommonUtil.isEmptyString(payEndDate)) {
						payEndDate = DateUtils.formatDate(Long.parseLong(payEndDate), "yyyy-MM-dd HH:mm");// 还款计划结束时间
					}
					contractUrl = data.optString("contractUrl");
					endDate = data.optString("enddate");
					data.optString("interestRate");
					data.optString("setMoneyFlag");
					// The has() guard means a reply without approveTime leaves the field null
					// rather than parsing an empty string.
					if (data.has("approveTime")) {
						approveTime = data.optString("approveTime");
						approveTime = DateUtils.formatDate(Long.parseLong(approveTime), "yyyy-MM-dd HH:mm");// 审核时间
					}
					data.optString("packFlag");
					// The reply's title prefixes the amount label; for a title "X" the text
					// becomes "X，贷款金额 (元)".
					withholdMoneyTv.setText(data.optString("title") + "，贷款金额 (元)");
				}
				// Runs even when "data" is absent; status then keeps its previous value, which is
				// "" on the first reply, so no case matches.
				initData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		this.setTitleText("贷款详情");
		this.setLeftClickListener();
		progressImage = (ImageView) findViewById(R.id.imageView_progress1);
		stateTv = (TextView) findViewById(R.id.state_tv);
		withholdMoneyTv = (TextView) findViewById(R.id.textview_withhold_money);
		moneyTv = (TextView) findViewById(R.id.money_tv);
		operateTimeTv = (TextView) findViewById(R.id.operate_time_tv);
		beingTimeTv = (TextView) findViewById(R.id.being_time_tv);
		resultTimeTv = (TextView) findViewById(R.id.result_time_tv);
		successOrFailTv = (TextView) findViewById(R.id.success_or_fail_tv);
		llTimePlan = (LinearLayout) findViewById(R.id.ll_time_plan);
		llAuditPass = (LinearLayout) findViewById(R.id.ll_audit_pass);
		llAuditDefeat = (LinearLayout) findViewById(R.id.ll_audit_defeat);
		surplusMoney1Tv = (TextView) findViewById(R.id.textView_surplus_money1);
		surplusMoneyTv = (TextView) findViewById(R.id.textView_surplus_money);
		timeTv = (TextView) findViewById(R.id.textView_time);
		bargainTv = (TextView) findViewById(R.id.textView_bargian);
		refundPlanTv = (TextView) findViewById(R.id.editText_refund_plan);
		defeatCauseTv = (TextView) findViewById(R.id.textView_defeat_cause);
		foundTimeTv = (TextView) findViewById(R.id.textView_found_time);
		bargainRl = (RelativeLayout) findViewById(R.id.bargian_rl);
	}

	@Override
	public void initData() {
		Resources res = getResources();
		Drawable fail = res.getDrawable(R.mipmap.shenheshibai);
		Drawable success = res.getDrawable(R.mipmap.shenhechenggong);
		Drawable review = res.getDrawable(R.mipmap.shenhezhong);

		int gray = res.getColor(R.color.gray_light_font);
		int red = res.getColor(R.color.back_color_red);
		bargainTv.setOnClickListener(this);
		refundPlanTv.setOnClickListener(this);
		bargainRl.setOnClickListener(this);
		// Status codes follow the inline labels 0 to 4. An unknown value leaves the layout
		// defaults. Cases 2 and 4 swap the pass block for the failure block, and case 3 sets no
		// progress image.
		switch (status) {
		case "0": // 审批中
			progressImage.setBackgroundDrawable(review);
			operateTimeTv.setText(applyDate);
			beingTimeTv.setText(applyDate);
			resultTimeTv.setVisibility(View.GONE);
			surplusMoney1Tv.setText(applyDate);
			// For example payAmount "500.00" shows as "500.00元", and a period of "12" shows as
			// "12期".
			surplusMoneyTv.setText(payAmount + "元");
			timeTv.setText(period + "期");
			successOrFailTv.setText(getResources().getString(R.string.passed));
			successOrFailTv.setTextColor(gray);
			stateTv.setText(getResources().getString(R.string.review));
			moneyTv.setText(money);
			// While under review, both the repayment-plan entry and the divider line under the
			// agreement row are hidden.
			refundPlanTv.setVisibility(View.GONE);
			findViewById(R.id.bargian_view_line).setVisibility(View.GONE);
			break;
		case "1": // 审批通过
			llTimePlan.setVisibility(View.GONE);
			progressImage.setBackgroundDrawable(success);
			operateTimeTv.setText(applyDate);
			beingTimeTv.setText(applyDate);
			resultTimeTv.setText(approveTime);
			surplusMoney1Tv.setText(applyDate);
			surplusMoneyTv.setText(payAmount + "元");
			timeTv.setText(period + "期");
			successOrFailTv.setText(getResources().getString(R.string.passed));
			stateTv.setText(getResources().getString(R.string.refund_in));
			moneyTv.setText(money);
			break;
		case "2": // 审批不通过
			llAuditPass.setVisibility(View.GONE);
			llAuditDefeat.setVisibility(View.VISIBLE);
			progressImage.setBackgroundDrawable(fail);
			operateTimeTv.setText(applyDate);
			beingTimeTv.setText(applyDate);
			resultTimeTv.setText(approveTime);
			successOrFailTv.setText(getResources().getString(R.string.passed_fail));
			successOrFailTv.setTextColor(red);
			stateTv.setText(getResources().getString(R.string.fail));
			stateTv.setTextColor(red);
			defeatCauseTv.setText(nonapproveReason);
			foundTimeTv.setText(approveTime);
			moneyTv.setText(money);
			break;
		case "3": // 还款结束
			llTimePlan.setVisibility(View.GONE);
			surplusMoney1Tv.setText(applyDate);
			surplusMoneyTv.setText(payAmount + "元");
			timeTv.setText(period + "期");
			stateTv.setText("还款结束");
			moneyTv.setText(money);
			break;
		case "4": // 取消
			llAuditPass.setVisibility(View.GONE);
			llAuditDefeat.setVisibility(View.VISIBLE);
			progressImage.setBackgroundDrawable(fail);
			operateTimeTv.setText(applyDate);
			beingTimeTv.setText(applyDate);
			resultTimeTv.setText(approveTime);
			successOrFailTv.setText(getResources().getString(R.string.loan_cancle));
			successOrFailTv.setTextColor(red);
			stateTv.setText(getResources().getString(R.string.cancle));
			stateTv.setTextColor(red);
			defeatCauseTv.setText(nonapproveReason);
			foundTimeTv.setText(approveTime);
			moneyTv.setText(money);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editText_refund_plan:
			Intent intent = new Intent(this, RefundPlanActivity.class);
			intent.putExtra("id", loanId);
			intent.putExtra("money", payAmount);
			startActivity(intent);
			break;
		case R.id.bargian_rl:
			intent = new Intent(this, WebViewActivity.class);
			if (CommonUtil.isEmptyString(contractUrl)) {
				intent.putExtra("url", Constants.BASE + "/img/protocol/xsjkxy.html");
			} else {
				intent.putExtra("url", contractUrl);
			}
			intent.putExtra("showClose", "show");
			startActivity(intent);
			break;
		default:
			super.onClick(v);
		}
	}

}
