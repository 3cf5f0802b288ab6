/*
 * Holds one row of the trade detail list, filled and read through plain setters and getters with
 * no parsing or logic of its own.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * A row of the trade detail list. symbol 0 is income, any other value an expense.
 */
public class TradeDetail implements Serializable {

	private static final String TAG = "TradeDetail";
	private int businessMonth;//月份
	private int symbol;
	private String cashTitle;
	private String cashText;
	/**
	 * Epoch milliseconds, so it can be passed straight to a long-taking formatter such as
	 * DateUtils.formatDate(long, String).
	 */
	private long drawDate;//时间(毫秒)
	/**
	 * Kept as text rather than a number, so the amount is carried with no floating-point rounding.
	 */
	private String money;

	public int getBusinessMonth() {
		return businessMonth;
	}

	public void setBusinessMonth(int businessMonth) {
		this.businessMonth = businessMonth;
	}

	public int getSymbol() {
		return symbol;
	}

	public void setSymbol(int symbol) {
		this.symbol = symbol;
	}

	public String getCashTitle() {
		return cashTitle;
	}

	public void setCashTitle(String cashTitle) {
		this.cashTitle = cashTitle;
	}

	public String getCashText() {
		return cashText;
	}

	public void setCashText(String cashText) {
		this.cashText = cashText;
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
}
