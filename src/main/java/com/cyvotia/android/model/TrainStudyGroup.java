/*
 * Holds a course group's display fields together with its list of courses.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of training courses: its picture, title, name and subtype (count).
 */
public class TrainStudyGroup implements Serializable {

	private static final String TAG = "TrainStudyGroup";
	private String imageUrl;
	private String title;
	private String name;
	private int count;
	/**
	 * setCourses stores the given list itself, so later changes to that list show through
	 * getCourses.
	 */
	private List<EducationDetail> courses;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<EducationDetail> getCourses() {
		return courses;
	}

	public void setCourses(List<EducationDetail> courses) {
		this.courses = courses;
	}
}
