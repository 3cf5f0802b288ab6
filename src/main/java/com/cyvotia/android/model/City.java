package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * An area of the local area table (province, city or district). name holds the area code,
 * shortName the name shown, code the parent area's code, sortKey the pinyin. Put into Intents
 * (Serializable) and sorted by sortKey (Comparable).
 */
public class City implements Comparable<City>, Serializable {

	private static final String TAG = "City";
	private int id;
	private String name;//地区编码
	private String shortName;//地区名称
	private String code;//上级编码
	private int level;//级别
	private String sortKey;//拼音

	/**
	 * 按sortKey比较. Both sortKeys must be set.
	 */
	@Override
	public int compareTo(City another) {
		return sortKey.compareTo(another.getSortKey());
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
