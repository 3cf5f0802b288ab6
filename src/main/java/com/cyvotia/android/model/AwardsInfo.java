package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * An award record shown in the awards record list: the grade as its title and the text under
 * it (kept in imageUrl).
 */
public class AwardsInfo implements Serializable {

	private static final String TAG = "AwardsInfo";
	private String id;
	private String grade;//奖项
	private String imageUrl;//描述

	public AwardsInfo(String id, String grade, String imageUrl) {
		this.id = id;
		this.grade = grade;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
