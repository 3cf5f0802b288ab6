/*
 * Holds one advertisement: image and link addresses, a title, start and end times as text, target
 * and type strings, two lists of Shop entries for clicks and impressions, and two integer
 * settings. Values come in only through the setters and go out through the getters, and nothing
 * here parses or checks them.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告实体
 */
public class AdModel implements Serializable{
	private static final String TAG = "ADModel";
	
	private String imageUrl;
	private String linkUrl;
	private String title;
	private String startTime;
	private String endTime;
	private String target;
	private String adType;
	
	/**
	 * The setters keep the caller's list reference, so later changes to that list show up here.
	 * Java serialization of this object also needs Shop and the list class to be serializable.
	 */
	private List<Shop> clicks;
	private List<Shop> impressions;
	
	/**
	 * Both start at -1 until a setter runs, so an unset value can be told apart from a set zero.
	 */
	private int showType = -1;
	private int duration = -1;
	
	
	public int getShowType() {
		return showType;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public List<Shop> getClicks() {
		return clicks;
	}
	public void setClicks(List<Shop> clicks) {
		this.clicks = clicks;
	}
	public List<Shop> getImpressions() {
		return impressions;
	}
	public void setImpressions(List<Shop> impressions) {
		this.impressions = impressions;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getAdType() {
		return adType;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	
}
