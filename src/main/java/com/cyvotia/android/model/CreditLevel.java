package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A credit level (A, B or C), the score it needs and its monthly rate (a fraction, "0.01" is 1%).
 */
public class CreditLevel implements Serializable {

	private static final String TAG = "CreditLevel";
	private String level;//等级
	private String minScore;//最低信用分
	private String monthRate;//月利率

	public CreditLevel fromJson(JSONObject json) {
		CreditLevel creditLevel = new CreditLevel();
		creditLevel.setLevel(json.optString("level"));
		creditLevel.setMinScore(json.optString("minScore"));
		creditLevel.setMonthRate(json.optString("monthRate"));
		return creditLevel;
	}

	/**
	 * One CreditLevel per element, in order; an empty list (never null) for a missing or empty
	 * array. Elements that are not JSON objects are skipped.
	 */
	public List<CreditLevel> parseArray(JSONArray jsonArray) {
		List<CreditLevel> list = new ArrayList<CreditLevel>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				if (json != null) {
					list.add(fromJson(json));
				}
			}
		}
		return list;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMinScore() {
		return minScore;
	}

	public void setMinScore(String minScore) {
		this.minScore = minScore;
	}

	public String getMonthRate() {
		return monthRate;
	}

	public void setMonthRate(String monthRate) {
		this.monthRate = monthRate;
	}
}
