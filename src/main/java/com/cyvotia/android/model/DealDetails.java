/*
 * Holds one trade's details as twelve strings with plain getters and setters and no checks. Times,
 * amounts and status are all kept as the text given, so a screen that compares or formats them
 * must parse them itself.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * 交易详情 shown by the message trade detail screen. status "0"/"1" in progress, "2" success, "3"
 * failed.
 */
public class DealDetails implements Serializable {

	private static final String TAG = "DealDetails";
	/**
	 * Held as text and compared as a string, not a number, so "0" and "1" both mean in progress; a
	 * value outside "0" to "3" matches none of the listed states.
	 */
	private String status;//状态
	private String amount;//金额
	/**
	 * operateTime, beingTime and resultTime are three separate time strings. Nothing here orders
	 * them, parses them or checks their format.
	 */
	private String operateTime;
	private String beingTime;
	private String resultTime;
	private String dealType;//交易类型
	private String tradeBank;
	private String time;
	private String transactionNumber;//交易单号
	private String surplusMoney;//剩余金额
	private String servicePhone;//客服电话
	/**
	 * Nothing ties failReason to status: it can be set or left null whatever the status is.
	 */
	private String failReason;//失败原因

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getBeingTime() {
		return beingTime;
	}

	public void setBeingTime(String beingTime) {
		this.beingTime = beingTime;
	}

	public String getResultTime() {
		return resultTime;
	}

	public void setResultTime(String resultTime) {
		this.resultTime = resultTime;
	}

	public String getDealType() {
		return dealType;
	}

	public void setDealType(String dealType) {
		this.dealType = dealType;
	}

	public String getTradeBank() {
		return tradeBank;
	}

	public void setTradeBank(String tradeBank) {
		this.tradeBank = tradeBank;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public String getSurplusMoney() {
		return surplusMoney;
	}

	public void setSurplusMoney(String surplusMoney) {
		this.surplusMoney = surplusMoney;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}
}
