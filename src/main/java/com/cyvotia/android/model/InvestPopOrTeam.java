/*
 * Parses JSON entries that each carry a user name, a mobile number, a province, an amount raised,
 * an avatar address and a creation time, which becomes yyyy-MM-dd HH:mm text. parseArray calls
 * fromJson once per element, in order, and returns null for a null or empty array.
 */
package com.cyvotia.android.model;

import com.cyvotia.android.callback.JsonParser;
import com.cyvotia.android.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvestPopOrTeam implements JsonParser, Serializable{

	private static final String TAG = "InvestPopOrTeamModel";
	private String userName;
	private String mobile;
	private String province;
	private String raiseMoney;
	private String createTime;
	private String avatar;//头像
	
	@Override
	public Object parseObject(JSONObject object) {
		return fromJson(object);
	}
	
	public String getUserName() {
		return userName;
	}
	public String getRaiseMoney() {
		return raiseMoney;
	}
	public void setRaiseMoney(String raiseMoney) {
		this.raiseMoney = raiseMoney;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public InvestPopOrTeam fromJson(JSONObject jobj) {
		InvestPopOrTeam detail = new InvestPopOrTeam();
		detail.setUserName(jobj.optString("userName"));
		detail.setMobile(jobj.optString("mobile"));
		detail.setProvince(jobj.optString("province"));
		detail.setRaiseMoney(jobj.optString("raiseMoney"));
		// createTime must hold a decimal integer. optString returns an empty string when the key
		// is missing, and Long.parseLong then throws NumberFormatException, which is not caught
		// here, so parseArray stops at that element. A numeric JSON value also works, because
		// optString turns it into its digits.
		detail.setCreateTime(DateUtils.formatDate(Long.parseLong(jobj.optString("createTime")), "yyyy-MM-dd HH:mm"));
		detail.setAvatar(jobj.optString("avatar"));
		return detail;
	}
	@Override
	public List<InvestPopOrTeam> parseArray(JSONArray jsonArray) {
		List<InvestPopOrTeam> list = null;
		if (null != jsonArray && jsonArray.length() != 0) {
			list = new ArrayList<InvestPopOrTeam>();
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				InvestPopOrTeam detail = fromJson(jsonArray.optJSONObject(i));
				list.add(detail);
			}
		}
		return list;
	}
	
}
