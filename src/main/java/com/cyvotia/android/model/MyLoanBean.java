/*
 * Serializable holder for a loan entry, with every value, including amount, rate and period,
 * stored as a string through plain setters. Its toString reports only uName and uState, so the
 * loan fields never appear in that output.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * 个人中心-我的贷款 请求数据
 */
public class MyLoanBean implements Serializable {

	private static final String TAG = "MyLoanBean";
	private String loanId;
	private String loanTime;
	private String loanRate;
	private String loanAmount;
	private String loanPurpose;
	public String getLoanTime() {
		return loanTime;
	}

	public void setLoanTime(String loanTime) {
		this.loanTime = loanTime;
	}

	public String getLoanRate() {
		return loanRate;
	}

	public void setLoanRate(String loanRate) {
		this.loanRate = loanRate;
	}

	private String uName;
	private String uState;
	private String repayStatus;
	private String loanPeriod;

	/**
	 * Builds text from uName and uState only. The second label has no colon, so uName "a" and
	 * uState "1" give "uName:a;uState1", and an unset field prints as null.
	 */
	@Override
	public String toString() {
		return "uName:" + uName + ";uState" + uState;
	}

	public String getUName() {
		return uName;
	}

	public void setUName(String uName) {
		this.uName = uName;
	}

	public String getUState() {
		return uState;
	}

	public void setUState(String uState) {
		this.uState = uState;
	}

	public String getRepayStatus() {
		return repayStatus;
	}

	public void setRepayStatus(String repayStatus) {
		this.repayStatus = repayStatus;
	}

	public String getLoanPeriod() {
		return loanPeriod;
	}

	public void setLoanPeriod(String loanPeriod) {
		this.loanPeriod = loanPeriod;
	}

	public String getLoanId() {
		return loanId;
	}

	public void setLoanId(String loanId) {
		this.loanId = loanId;
	}

	public String getLoanAmount() {
		return loanAmount;
	}

	public void setLoanAmount(String loanAmount) {
		this.loanAmount = loanAmount;
	}

	public String getLoanPurpose() {
		return loanPurpose;
	}

	public void setLoanPurpose(String loanPurpose) {
		this.loanPurpose = loanPurpose;
	}

}
