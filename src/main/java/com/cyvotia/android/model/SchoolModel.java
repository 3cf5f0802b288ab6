/*
 * Holds a school's id, name, count, level, area and score, and orders schools by sortKey through
 * Comparable, so a list of them can be sorted with Collections.sort.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

public class SchoolModel implements Serializable, Comparable {
	private static final String TAG = "SchoolModel";
	private int schoolId;
	private String schoolName = "";
	private int count;
	private int level;
	private String area = ""; // 地区
	private float score;

	/**
	 * Unlike schoolName and area, it has no default, so it is null until setSortKey runs;
	 * comparing needs it set on both sides.
	 */
	private String sortKey;

	/**
	 * 按sortKey比较
	 */
	@Override
	public int compareTo(Object another) {
		return compareSortKey((SchoolModel) another);
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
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

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	/**
	 * Plain String.compareTo, so the order is by UTF-16 code unit and case-sensitive: "B" (66)
	 * sorts before "a" (97).
	 */
	public int compareSortKey(SchoolModel otherSchoolModel){
		return this.getSortKey().compareTo(otherSchoolModel.getSortKey());
	}
	
}
