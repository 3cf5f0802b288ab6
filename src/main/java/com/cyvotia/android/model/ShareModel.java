/*
 * Carries the title, content, image URL, link, subtitle and an optional string map for one share
 * action. Both constructors set the first five fields from their arguments, and the shorter one
 * passes a null map; event is never set by a constructor and stays empty until setEvent.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.Map;

public class ShareModel implements Serializable {
	
	private static final String TAG = "ShareModel";
	
	private String title="";
	private String content="";
	private String imageUrl="";
	private String url="";
	private String subTitle = "";
	/**
	 * Statistics event id sent with the share (ShareKeys); empty for a plain share.
	 */
	private String event = "";
	/**
	 * Null when built with the five-argument constructor; the getter returns the map that was
	 * passed in, not a copy.
	 */
	private Map<String, String> params;
	
	/**
	 * Arguments are stored as given, so a null argument replaces the empty-string default with
	 * null.
	 */
	public ShareModel(String title, String content, String imageUrl, String url, String subTitle, Map<String, String> params) {
		super();
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.url = url;
		this.subTitle = subTitle;
		this.params = params;
	}
	public ShareModel(String title, String content, String imageUrl, String url, String subTitle) {
		this(title, content, imageUrl, url, subTitle, null);
	}
	
	public Map<String, String> getParams() {
		return params;
	}
	public void setParams(Map<String, String> params) {
		this.params = params;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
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
	public String getEvent() {
		return event;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	

}
