/*
 * Holds a price summary with its score, level and list of attestation items, set all at once by
 * the constructor and changeable one field at a time through the setters.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The U-price (身价) summary: the price, the credit score (count) and the attestations.
 */
public class PriceInfo implements Serializable {

	private static final String TAG = "PriceInfo";
	private String title;
	private String subtitle;
	private double price;//身价
	private int count;//信用分
	private int level;
	/**
	 * The constructor and setItems keep the caller's list itself, and getItems hands back that
	 * same list, so a change made through one reference shows through the others.
	 */
	private ArrayList<ApproveInfo> items;//认证项

	/**
	 * With this constructor declared, the class has no no-argument constructor, so every instance
	 * is built with all six values.
	 */
	public PriceInfo(String title, String subtitle, double price, int count, int level,
			ArrayList<ApproveInfo> items) {
		this.title = title;
		this.subtitle = subtitle;
		this.price = price;
		this.count = count;
		this.level = level;
		this.items = items;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public ArrayList<ApproveInfo> getItems() {
		return items;
	}

	public void setItems(ArrayList<ApproveInfo> items) {
		this.items = items;
	}
}
