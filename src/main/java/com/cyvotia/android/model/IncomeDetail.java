/*
 * Parses one income-detail JSON entry, or an array of them, into IncomeDetail objects. Each holds
 * a creation time as a long, an income amount as text, an order type number and a bound user's
 * name. fromJson fills a new object on each call, and parseArray calls it once per element.
 */
package com.cyvotia.android.model;

import com.cyvotia.android.callback.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
* 收入明细   详细信息
*/ 
public class IncomeDetail implements JsonParser, Serializable{

	private static final String TAG = "IncomeDetailModel";
	private long createDate;
	
	private String income;
	private int orderType;
	private String bondUserName;
	
	
	@Override
	public Object parseObject(JSONObject object) {
		return fromJson(object);
	}
	public IncomeDetail fromJson(JSONObject jobj) {
		IncomeDetail detail = new IncomeDetail();
		// optLong gives 0 when createDate is missing or not numeric. The long is kept raw here,
		// not formatted.
		detail.setCreateDate(jobj.optLong("createDate"));
		detail.setIncome(jobj.optString("income"));
		detail.setOrderType(jobj.optInt("orderType"));
		detail.setBondUserName(jobj.optString("bondUserName"));
		return detail;
	}
	
	@Override
	public List<IncomeDetail> parseArray(JSONArray jsonArray) {
		// Null or empty input returns null rather than an empty list. Each element must be a JSON
		// object, or fromJson throws on the null that optJSONObject returns.
		List<IncomeDetail> list = null;
		if (null != jsonArray && jsonArray.length() != 0) {
			int area_length = jsonArray.length();
			list = new ArrayList<IncomeDetail>();
			for (int i = 0; i < area_length; i++) {
				IncomeDetail detail = fromJson(jsonArray.optJSONObject(i));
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

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getBondUserName() {
		return bondUserName;
	}

	public void setBondUserName(String bondUserName) {
		this.bondUserName = bondUserName;
	}
	
}
