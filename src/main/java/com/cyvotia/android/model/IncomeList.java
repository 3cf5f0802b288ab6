/*
 * Parses daily income totals: each JSON entry becomes an IncomeList holding a createDate long and
 * a daySumIncome string, and an array becomes a list in the same order. Missing keys give 0 and an
 * empty string.
 */
package com.cyvotia.android.model;

import com.cyvotia.android.callback.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *   收入明细列表
 *
 */
public class IncomeList implements JsonParser, Serializable{

	private static final String TAG = "IncomeListModel";
	
	private long createDate;
	
	private String daySumIncome;
	
	
	
	@Override
	public Object parseObject(JSONObject object) {
		return fromJson(object);
	}
	public IncomeList fromJson(JSONObject jobj) {
		IncomeList detail = new IncomeList();
		detail.setCreateDate(jobj.optLong("createDate"));
		detail.setDaySumIncome(jobj.optString("daySumIncome"));
		return detail;
	}
	
	@Override
	public List<IncomeList> parseArray(JSONArray jsonArray) {
		// Returns null for a null or empty array, not an empty list. A non-object element leads to
		// a NullPointerException inside fromJson.
		List<IncomeList> list = null;
		if (null != jsonArray && jsonArray.length() != 0) {
			int area_length = jsonArray.length();
			list = new ArrayList<IncomeList>();
			for (int i = 0; i < area_length; i++) {
				IncomeList detail = fromJson(jsonArray.optJSONObject(i));
				list.add(detail);
			}
		}
		return list;
	}
	
	
	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getDaySumIncome() {
		return daySumIncome;
	}

	public void setDaySumIncome(String daySumIncome) {
		this.daySumIncome = daySumIncome;
	}
	
}
