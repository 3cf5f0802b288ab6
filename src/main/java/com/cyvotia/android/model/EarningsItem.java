/*
 * Holds one earnings record: a type string, a title, a date kept as text, and an amount stored as
 * an int rather than a string, with plain getters and setters and no parsing.
 */
package com.cyvotia.android.model;

public class EarningsItem {
	
	private static final String TAG = "EarningsItemBean";
	
	private String type;
	private int amount;
	private String title;
	private String date;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
}
