/*
 * Groups the name, address, phone and image strings of a recommended shop with a list of Shop
 * entries; it only stores values and does no parsing.
 */
package com.cyvotia.android.model;

import java.util.ArrayList;

public class RecommendShopModel {

	private static final String TAG = "RecommendShopModel";

	private String shopName = "";
	private String shopAddress = "";
	private String shopPhone = "";
	private String shopImage = "";

	/**
	 * Starts as an empty list, so getShops is non-null until setShops replaces it; the getter
	 * hands out this same list, not a copy.
	 */
	private ArrayList<Shop> shops = new ArrayList<Shop>();

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopImage() {
		return shopImage;
	}

	public void setShopImage(String shopImage) {
		this.shopImage = shopImage;
	}

	public ArrayList<Shop> getShops() {
		return shops;
	}

	public void setShops(ArrayList<Shop> shops) {
		this.shops = shops;
	}
}
