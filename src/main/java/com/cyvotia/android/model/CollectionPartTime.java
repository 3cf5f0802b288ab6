package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * A collected part-time job. publishTime holds the logo address; location, description and
 * company are the three text lines.
 */
public class CollectionPartTime implements Serializable {

	private static final String TAG = "CollectionPartTime";
	private String company;
	private String description;
	private String location;
	private String publishTime;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
}
