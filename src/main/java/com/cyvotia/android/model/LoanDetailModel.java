/*
 * Models one loan's details as sent by the server and parses them from JSON. parseObject and
 * parseArray both delegate to parseLoanDetail, which creates a new instance per JSON object and
 * leaves the receiver's fields untouched. Amounts, rates and fees are kept as the strings the
 * server sends, dates are kept as longs, and status-like codes are ints. No field is checked or
 * converted beyond what the org.json opt getters do.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 贷款详情
 */
public class LoanDetailModel implements JsonParser, Serializable {

	private static final String TAG = "LoanDetailModel";

	private String loanId;

	private String accountId;

	private String money;

	private long applyDate;

	private int repayMethodId;

	private int period;

	/**
	 * 每次还款金额
	 */
	private String payAmount;

	/**
	 * 还款最后日期
	 */
	private long payEnddate;

	/**
	 * 借款利率
	 */
	private String interestRate;
	
	/**
	 * 借款状态
	 */
	private int status;
	
	/**
	 * 借款成功金额
	 */
	private int setMoneyFlag;
	
	/**
	 * 借款审核通过时间
	 */
	private long approveTime;
	
	/**
	 * 担保标志
	 */
	private String packFlag;
	
	/**
	 * 担保机构id
	 */
	private String packId;
	
	/**
	 * 借款手续费
	 */
	private String loanFee;
	
	/**
	 * 是否打款 1打款中  0未打款
	 */
	private String tipStatus;
	
	/**
	 * 自定义提示状态
	 */
	private String tipText;

	/**
	 * 还款时间
	 */
	private String repayApproach;
	
	/**
	 * 还款状态
	 */
	private String raStatus;
	
	/**
	 * 还款日
	 */
	private int repaymentDay;
	
	/**
	 * 产品名称
	 */
	private String loanName;
	
	/**
	 * 出借次数
	 */
	private String peopleNum;
	
	/**
	 * 剩余可提现金额
	 */
	private String leftMoney;
	
	/**
	 * 产品类型 1助学产品 2 人人定投
	 */
	private int packType;
	
	/**
	 * 客服电话
	 */
	private String customerPhone;
	
	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	public int getPackType() {
		return packType;
	}

	public void setPackType(int packType) {
		this.packType = packType;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getLoanId() {
		return loanId;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public long getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(long applyDate) {
		this.applyDate = applyDate;
	}

	public int getRepayMethodId() {
		return repayMethodId;
	}

	public void setRepayMethodId(int repayMethodId) {
		this.repayMethodId = repayMethodId;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public long getPayEnddate() {
		return payEnddate;
	}

	public void setPayEnddate(long payEnddate) {
		this.payEnddate = payEnddate;
	}

	public String getInterestRate() {
		return interestRate;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSetMoneyFlag() {
		return setMoneyFlag;
	}

	public void setSetMoneyFlag(int setMoneyFlag) {
		this.setMoneyFlag = setMoneyFlag;
	}

	public long getApproveTime() {
		return approveTime;
	}

	public void setApproveTime(long approveTime) {
		this.approveTime = approveTime;
	}

	public String getPackFlag() {
		return packFlag;
	}

	public void setPackFlag(String packFlag) {
		this.packFlag = packFlag;
	}

	public String getPackId() {
		return packId;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public String getLoanFee() {
		return loanFee;
	}

	public void setLoanFee(String loanFee) {
		this.loanFee = loanFee;
	}

	public String getTipStatus() {
		return tipStatus;
	}

	public void setTipStatus(String tipStatus) {
		this.tipStatus = tipStatus;
	}

	public String getTipText() {
		return tipText;
	}

	public void setTipText(String tipText) {
		this.tipText = tipText;
	}

	public String getRepayApproach() {
		return repayApproach;
	}

	public void setRepayApproach(String repayApproach) {
		this.repayApproach = repayApproach;
	}

	public String getRaStatus() {
		return raStatus;
	}

	public void setRaStatus(String raStatus) {
		this.raStatus = raStatus;
	}

	public int getRepaymentDay() {
		return repaymentDay;
	}

	public void setRepaymentDay(int repaymentDay) {
		this.repaymentDay = repaymentDay;
	}

	public String getLoanName() {
		return loanName;
	}

	public void setLoanName(String loanName) {
		this.loanName = loanName;
	}

	public String getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getLeftMoney() {
		return leftMoney;
	}

	public void setLeftMoney(String leftMoney) {
		this.leftMoney = leftMoney;
	}

	/**
	 * Returns parseLoanDetail's result typed as Object; callers cast it to LoanDetailModel.
	 */
	@Override
	public Object parseObject(JSONObject jsonObject) {

		return parseLoanDetail(jsonObject);
	}

	/**
	 * Copies every declared field from one non-null JSON object into a new model. Absent keys do
	 * not throw: strings become empty and ints and longs become 0, so a missing status cannot be
	 * told apart from status 0. The order of the setter calls has no effect, because each one
	 * writes a separate field.
	 */
	public LoanDetailModel parseLoanDetail(JSONObject jsonObject) {

		LoanDetailModel loanDetailModel = new LoanDetailModel();

		// The loan id comes from the key "id", so here the JSON key and the field name differ.
		loanDetailModel.setLoanId(jsonObject.optString("id"));
		loanDetailModel.setAccountId(jsonObject.optString("accountId"));
		loanDetailModel.setMoney(jsonObject.optString("money"));
		loanDetailModel.setApplyDate(jsonObject.optLong("applyDate"));
		loanDetailModel
				.setRepayMethodId(jsonObject.optInt("repayMethodId"));
		loanDetailModel.setStatus(jsonObject.optInt("status"));		
		loanDetailModel
				.setPeriod(jsonObject.optInt("period"));
		loanDetailModel.setPackType(jsonObject.optInt("packType"));
		loanDetailModel
				.setPayAmount(jsonObject.optString("payAmount"));
		// payEnddate and approveTime, like applyDate, are kept as raw longs; nothing in this class
		// formats them.
		loanDetailModel.setPayEnddate(jsonObject.optLong("payEnddate"));
		loanDetailModel.setInterestRate(jsonObject.optString("interestRate"));
		loanDetailModel.setSetMoneyFlag(jsonObject.optInt("setMoneyFlag"));
		loanDetailModel.setApproveTime(jsonObject.optLong("approveTime"));
		loanDetailModel.setPackFlag(jsonObject.optString("packFlag"));
		loanDetailModel.setPackId(jsonObject.optString("packId"));
		loanDetailModel.setLoanFee(jsonObject.optString("loanFee"));
		
		// tipStatus is kept as a string, so checks against its codes must compare strings, for
		// example "1" rather than 1.
		loanDetailModel.setTipStatus(jsonObject.optString("tipStatus"));
		loanDetailModel.setTipText(jsonObject.optString("tipText"));
		
		loanDetailModel.setRepayApproach(jsonObject.optString("repayApproach"));
		loanDetailModel.setRaStatus(jsonObject.optString("raStatus"));
		loanDetailModel.setRepaymentDay(jsonObject.optInt("repaymentDay"));
		loanDetailModel.setLoanName(jsonObject.optString("loanName"));
		loanDetailModel.setPeopleNum(jsonObject.optString("peopleNum"));
		loanDetailModel.setLeftMoney(jsonObject.optString("leftMoney"));
		loanDetailModel.setCustomerPhone(jsonObject.optString("customerPhone"));
		
		return loanDetailModel;
	}

	/**
	 * Null or empty input gives null rather than an empty list. Otherwise one model is built per
	 * element, in order, and each element must be a JSON object, because optJSONObject returns
	 * null for anything else.
	 */
	@Override
	public List<LoanDetailModel> parseArray(JSONArray jsonArray) {

		if (jsonArray != null && jsonArray.length() != 0) {

			int size = jsonArray.length();

			List<LoanDetailModel> loanDetailModels = new ArrayList<LoanDetailModel>();

			for (int i = 0; i < size; i++) {
				loanDetailModels
						.add(parseLoanDetail(jsonArray.optJSONObject(i)));
			}

			return loanDetailModels;
		}
		return null;
	}
}
