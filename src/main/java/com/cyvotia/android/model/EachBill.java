/*
 * Holds one instalment's id, summary, principal and interest as strings, with plain getters and
 * setters. Amounts are not parsed, so the caller must compute any total of principal plus
 * interest.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * One instalment of a Bill.
 */
public class EachBill implements Serializable {

	private static final String TAG = "EachBill";
	private String eachBillId;
	private String summary;//摘要
	private String principal;//本金
	private String interest;//利息

	public String getEachBillId() {
		return eachBillId;
	}

	public void setEachBillId(String eachBillId) {
		this.eachBillId = eachBillId;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}
}
