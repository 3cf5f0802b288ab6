/*
 * Carries one endorsed commodity as six strings. Each getter and setter stores and returns its
 * value unchanged. The class comment maps each field to the screen value it holds, and the field
 * names do not describe that content. Serializable lets a whole row be put into an Intent or
 * Bundle.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * An endorsed commodity. commodityName holds the picture, commodityId the title, unwindAmount
 * the price, unwindTime the rebate, unwindReason the endorser count and unwindNo the link.
 */
public class CommodityUnwind implements Serializable {

	private static final String TAG = "CommodityUnwind";
	private String commodityId;//商品标题
	private String commodityName;//商品图片
	/**
	 * Price, rebate, endorser count and link are all plain strings, and nothing here parses or
	 * checks them; a screen that sums or compares them must parse them itself.
	 */
	private String unwindAmount;
	private String unwindNo;
	private String unwindReason;
	private String unwindTime;

	public String getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public String getUnwindAmount() {
		return unwindAmount;
	}

	public void setUnwindAmount(String unwindAmount) {
		this.unwindAmount = unwindAmount;
	}

	public String getUnwindNo() {
		return unwindNo;
	}

	public void setUnwindNo(String unwindNo) {
		this.unwindNo = unwindNo;
	}

	public String getUnwindReason() {
		return unwindReason;
	}

	public void setUnwindReason(String unwindReason) {
		this.unwindReason = unwindReason;
	}

	public String getUnwindTime() {
		return unwindTime;
	}

	public void setUnwindTime(String unwindTime) {
		this.unwindTime = unwindTime;
	}
}
