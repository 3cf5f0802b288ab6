/*
 * Holds one record of user and help counts, money, user name and avatar. It follows the same
 * JsonParser pattern as TeamListModel: parseObject and parseArray both route through fromJson,
 * which builds a fresh object for each JSON object.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamRecordModel implements JsonParser, Serializable {
	private static final String TAG = "TeamRecordModel";

	/**
	 * Both counts come from optInt, so 0 stands for a missing or non-numeric key.
	 */
	private int userNum;
	private int helpNum;
	private String money;

	private String userName;

	private String userAvatar;

	@Override
	public Object parseObject(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}

	public int getUserNum() {
		return userNum;
	}

	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}

	public int getHelpNum() {
		return helpNum;
	}

	public void setHelpNum(int helpNum) {
		this.helpNum = helpNum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	/**
	 * Builds a new model without touching the receiver; jsonObject must not be null.
	 */
	public TeamRecordModel fromJson(JSONObject jsonObject) {
		TeamRecordModel teamRecordModel = new TeamRecordModel();

		teamRecordModel.setUserNum(jsonObject.optInt("userNum"));
		teamRecordModel.setHelpNum(jsonObject.optInt("helpNum"));
		teamRecordModel.setMoney(jsonObject.optString("money"));

		teamRecordModel.setUserName(jsonObject.optString("userName"));
		teamRecordModel.setUserAvatar(jsonObject.optString("userAvatar"));

		return teamRecordModel;
	}

	/**
	 * Returns null instead of an empty list for a null or empty array, so callers must null-check.
	 */
	@Override
	public List<TeamRecordModel> parseArray(JSONArray jsonArray) {
		// 针对数组进行的JsonParser的解析
		List<TeamRecordModel> resultArr = null;
		if (jsonArray != null && jsonArray.length() != 0) {
			int arrLen = jsonArray.length();
			TeamRecordModel resultObj;
			resultArr = new ArrayList<TeamRecordModel>();
			// 解析目标对象数组，将结果存入集合中
			for (int i = 0; i < arrLen; i++) {
				resultObj = fromJson(jsonArray.optJSONObject(i));
				resultArr.add(resultObj);
			}
		}
		// 返回当前结果集
		return resultArr;
	}
}
