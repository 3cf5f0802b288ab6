/*
 * Carries one coupon's details as strings: ids, names, money amounts, validity text, start and end
 * times, rules, status, and page and image addresses. It can also report the current moment in the
 * same text form as the times. Amounts and times stay as text, so nothing here checks or converts
 * them.
 */
package com.cyvotia.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponModel implements Parcelable {
	
	private static final String TAG = "CouponModel";
	
	private String shopId;
	private String couponId;
	private String name;
	private String shopName;
	private String validDate;
	private String amount;
	private String minSpend;
	private String startTime;
	private String endTime;
	private String type;
	private String useRule;
	private String status;
	private String description;
	private String url;
	private String imageUrl;
	
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getUseRule() {
		return useRule;
	}

	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMinSpend() {
		return minSpend;
	}

	public void setMinSpend(String minSpend) {
		this.minSpend = minSpend;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Now, as "yyyy-MM-dd HH:mm" (the form the start and end times take), for the countdown to the
	 * end time.
	 */
	public String getCurrentTime() {
		// A new formatter is built on each call and uses the device's default time zone and
		// locale. Every field is zero-padded and runs from year down to minute, so two such
		// strings sort as text in the same order as the times they show. That lets the result be
		// compared with start and end times written in the same pattern.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	@Override
	public int describeContents() {
		// 0 tells Android that the parcel carries no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
}
