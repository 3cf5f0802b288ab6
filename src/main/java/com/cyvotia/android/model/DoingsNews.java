package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * An activity news item. newsTitle holds the picture, newsId the date line, newsTime the link
 * text, newsSummary the page address.
 */
public class DoingsNews implements Serializable {

	private static final String TAG = "DoingsNews";
	private String newsId;
	private String newsTitle;
	private String newsTime;
	private String newsUrl;
	private String newsSummary;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setNewsTime(String newsTime) {
		this.newsTime = newsTime;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getNewsSummary() {
		return newsSummary;
	}

	public void setNewsSummary(String newsSummary) {
		this.newsSummary = newsSummary;
	}
}
