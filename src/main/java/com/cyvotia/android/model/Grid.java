/*
 * Holds one tab entry as an integer type, used as its id, and a display name, both set by the
 * constructor and changeable later.
 */
package com.cyvotia.android.model;

/**
 * 标签内容模型
 */
public class Grid{
	
	private static final String TAG = "GridModel";
	
	private int gridType;// 标签ID
	private String gridName;// 标签名称
	
	public Grid(int type,String name) {
		this.gridType = type;
		this.gridName = name;
	}
	
	public int getGridType() {
		return gridType;
	}
	public void setGridType(int gridType) {
		this.gridType = gridType;
	}
	public String getGridName() {
		return gridName;
	}
	public void setGridName(String gridName) {
		this.gridName = gridName;
	}

}
