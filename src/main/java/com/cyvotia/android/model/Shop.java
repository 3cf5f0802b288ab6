/*
 * Serializable holder for one shop's details, from id and name to location. Every field starts as
 * an empty string, so getters return "" rather than null until a setter runs, though setters
 * accept null and store it. There is no parsing or validation here.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

public class Shop implements Serializable {

	private static final String TAG = "Shop";

	// 商铺ID
	private String shopId = "";

	// 商铺名字
	private String name = "";

	// 商铺logo
	private String logo = "";

	// 商铺地址
	private String address = "";

	// 商铺电话
	private String phone = "";

	// 商铺营业时间
	private String businessHours = "";

	// 商铺描述
	private String description = "";

	// 商铺类型
	private String category = "";

	// 商铺距离
	private String distance = "";

	// 商铺评分
	private String score = "";

	// 商铺纬度
	private String latitude = "";

	// 商铺经度
	private String longitude = "";

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Distance, score, latitude and longitude are all strings; a caller doing arithmetic or map
	 * work must parse them and handle the empty default.
	 */
	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Returned exactly as stored; an unset value is "", which Double.parseDouble would reject with
	 * NumberFormatException.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
