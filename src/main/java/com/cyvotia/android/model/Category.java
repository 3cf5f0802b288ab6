package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * A shop category of the open-store tab. iconUrl holds the category name (the title and the
 * cat_name query), extra the picture.
 */
public class Category implements Serializable {

	private static final String TAG = "Category";
	private int categoryId;//分类Id
	private String categoryName;//分类级别
	private String iconUrl;//分类名称
	private String colorCode;
	private String extra;//分类图片

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
