/*
 * Serializable holder for a returned-money entry: date, amount, status and reason, all as strings
 * that stay null until their setters run; it has no JSON parsing of its own.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

public class ReturnedMoneyModel implements Serializable {
	private static final String TAG = "ReturnedMoneyModel";
	private String returnDate;
	private String returnAmount;
	private String returnStatus;
	private String returnReason;

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getReturnAmount() {
		return returnAmount;
	}

	public void setReturnAmount(String returnAmount) {
		this.returnAmount = returnAmount;
	}

	public String getReturnStatus() {
		return returnStatus;
	}

	public void setReturnStatus(String returnStatus) {
		this.returnStatus = returnStatus;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

}
