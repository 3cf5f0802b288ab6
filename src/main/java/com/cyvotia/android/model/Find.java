/*
 * Holds one discovery-list item: title and subtitle, icon and image addresses, category and
 * subcategory, description, price, tag, detail address and creation time. Every field is a String
 * with a plain getter and setter. Nothing here parses or checks a value, so price and createTime
 * are kept exactly as they were set.
 */
package com.cyvotia.android.model;

/**
 * There is only the default constructor, so every field starts as null until its setter is called.
 */
public class Find {
	
	private static final String TAG = "FindModel";
	
	private String title;// 标题
	private String subTitle;// 副标题
	private String iconUrl;// 图标
	private String imageUrl;// 图片
	private String category;// 分类
	private String subCategory;// 子分类
	private String description;// 描述
	private String price;// 价格
	private String tag;// 标签
	private String detailUrl;// 详情URL
	private String createTime;// 创建时间

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
}
