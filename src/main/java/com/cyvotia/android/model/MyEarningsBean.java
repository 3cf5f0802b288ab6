/*
 * Holds an earnings summary, with total and today's earnings as strings plus a list of
 * EarningsItem entries, and does no parsing of its own.
 */
package com.cyvotia.android.model;

import java.util.List;

public class MyEarningsBean {
	private static final String TAG = "MyEarningsBean";
	private String totalEarnings; // 总收益
	private String todayEarnings; // 今日收益
	private List<EarningsItem> earningsList; // 收益列表

	public String getTotalEarnings() {
		return totalEarnings;
	}

	public void setTotalEarnings(String totalEarnings) {
		this.totalEarnings = totalEarnings;
	}

	public String getTodayEarnings() {
		return todayEarnings;
	}

	public void setTodayEarnings(String todayEarnings) {
		this.todayEarnings = todayEarnings;
	}

	public List<EarningsItem> getEarningsList() {
		return earningsList;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through
	 * getEarningsList; null is accepted.
	 */
	public void setEarningsList(List<EarningsItem> earningsList) {
		this.earningsList = earningsList;
	}

}
