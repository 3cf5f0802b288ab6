/*
 * Holds the detail of one trade and builds it from a JSON object: parseJson reads seven keys into
 * a fresh instance through the setters and returns it. The instance it is called on only serves to
 * reach the method, so an empty new TradeDetailInfo is enough to call it.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The detail of one trade. type 1 is a withdrawal; status 0/1 in progress, 2 success, 3 failed.
 */
public class TradeDetailInfo implements Serializable {

	private static final String TAG = "TradeDetailInfo";
	private int type;//交易类型
	private int status;//状态
	private long drawDate;//时间(毫秒)
	private String money;//金额
	private String typeText;
	private String payType;//支付方式
	private String transactionNum;//交易单号

	/**
	 * Builds a new TradeDetailInfo; this one is left unchanged. Absent keys give "" or 0.
	 */
	public TradeDetailInfo parseJson(JSONObject json) {
		TradeDetailInfo info = new TradeDetailInfo();
		info.setType(json.optInt("type"));
		// A missing status reads as 0, which the class doc places in the in-progress range, so a
		// reply without the key counts as in progress.
		info.setStatus(json.optInt("status"));
		// optLong gives 0 when the key is absent, which a date formatter turns into the epoch
		// start rather than an empty text.
		info.setDrawDate(json.optLong("drawDate"));
		info.setMoney(json.optString("money"));
		info.setTypeText(json.optString("typeText"));
		info.setPayType(json.optString("payType"));
		// Every string field goes through optString, so an absent key yields "" rather than null.
		info.setTransactionNum(json.optString("transactionNum"));
		return info;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getDrawDate() {
		return drawDate;
	}

	public void setDrawDate(long drawDate) {
		this.drawDate = drawDate;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTypeText() {
		return typeText;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getTransactionNum() {
		return transactionNum;
	}

	public void setTransactionNum(String transactionNum) {
		this.transactionNum = transactionNum;
	}
}
