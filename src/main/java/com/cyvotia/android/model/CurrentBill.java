package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * A bill due in the current period. days is the days left to the repay date, negative when
 * overdue.
 */
public class CurrentBill implements Serializable {

	private static final String TAG = "CurrentBill";
	private String id;
	private String name;
	private String money;//金额
	private long repayDate;//还款日(毫秒)
	private long days;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public long getRepayDate() {
		return repayDate;
	}

	public void setRepayDate(long repayDate) {
		this.repayDate = repayDate;
	}

	public long getDays() {
		return days;
	}

	public void setDays(long days) {
		this.days = days;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
