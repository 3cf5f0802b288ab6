/*
 * Holds one trading record row through plain setters and getters, with no parsing or logic of its
 * own.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * A trading record row. tradeType groups the rows, tradeStatus 2 success and 3 failed,
 * tradeCount 0 income, tradeNo the amount.
 */
public class TradingRecordInfo implements Serializable {

	private static final String TAG = "TradingRecordInfo";
	private String tradeTitle;
	private int tradeType;
	/**
	 * Only 2 and 3 have a meaning given in the class doc; any other value is left to the caller to
	 * treat.
	 */
	private int tradeStatus;
	private String tradeRemark;
	/**
	 * Held as ready text, not as epoch milliseconds like TradeDetail.drawDate, so no DateUtils
	 * conversion applies to it.
	 */
	private String tradeTime;
	/**
	 * An int compared with 0 per the class doc, so a missing value defaults to 0 on construction.
	 */
	private int tradeCount;
	private String tradeNo;

	public String getTradeTitle() {
		return tradeTitle;
	}

	public void setTradeTitle(String tradeTitle) {
		this.tradeTitle = tradeTitle;
	}

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public int getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getTradeRemark() {
		return tradeRemark;
	}

	public void setTradeRemark(String tradeRemark) {
		this.tradeRemark = tradeRemark;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public int getTradeCount() {
		return tradeCount;
	}

	public void setTradeCount(int tradeCount) {
		this.tradeCount = tradeCount;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
}
