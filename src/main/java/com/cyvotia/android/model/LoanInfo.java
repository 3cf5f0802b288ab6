package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * A loan pack. The screens keep the id in name, the title in idNumber, the banner in bankCard,
 * the most one may borrow in rate, the terms ("3,6,12") in purpose, the rate in interest,
 * approvalDoc in status and the protocol address in remark.
 */
public class LoanInfo implements Serializable {

	private static final String TAG = "LoanInfo";
	private String name;
	private String idNumber;
	private String bankCard;
	private String purpose;
	private String status;
	private String remark;
	private double rate;
	private double totalAmount;
	private double interest;
	private double fee;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public double getInterest() {
		return interest;
	}

	public void setInterest(double interest) {
		this.interest = interest;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}
}
