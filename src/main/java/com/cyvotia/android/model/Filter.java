/*
 * Holds one filter condition as a name, a value string and an integer type, set together by the
 * constructor and changeable later through setters.
 */
package com.cyvotia.android.model;

/**
 * 过滤筛选条件
 */
public class Filter{
	
	private static final String TAG = "FilterModel";
	
	private String filterName;// 筛选条件名
	private String filterValue;// 筛选条件Value
	private int filterType;// 筛选类型
	
	/**
	 * Arguments are stored as given, with no null or range checks on the name, value or type.
	 */
	public Filter(String name,String value,int type) {
		this.filterName = name;
		this.filterValue = value;
		this.filterType = type;
	}
	
	public String getFilterName() {
		return filterName;
	}
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	public String getFilterValue() {
		return filterValue;
	}
	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}
	public int getFilterType() {
		return filterType;
	}
	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}
	
}
