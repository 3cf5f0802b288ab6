/*
 * Holds one group entry (id, creator, name, avatar, description, member and help counts, money)
 * and parses it through the JsonParser callback. parseObject and parseArray both go through
 * fromJson, which returns a new model on each call and leaves the receiver unchanged. Counts are
 * ints and money stays a string as received.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamListModel implements JsonParser, Serializable {
	private static final String TAG = "TeamListModel";
	private String groupId;
	private String createUser;
	private String groupName;
	private String groupAvatar;
	private String groupDescription;
	/**
	 * userNum and helpNum come from optInt and read 0 when missing or non-numeric.
	 */
	private int userNum;
	private int helpNum;
	/**
	 * Kept as a string; no numeric parsing or rounding happens here.
	 */
	private String money;

	@Override
	public Object parseObject(JSONObject jsonObject) {
		return fromJson(jsonObject);
	}

	/**
	 * jsonObject must not be null; each of the eight keys is read with an opt accessor, so absent
	 * keys give empty strings or 0.
	 */
	public TeamListModel fromJson(JSONObject jsonObject) {
		TeamListModel teamListModel = new TeamListModel();

		teamListModel.setGroupId(jsonObject.optString("groupId"));
		teamListModel.setGroupName(jsonObject.optString("groupName"));
		teamListModel.setGroupAvatar(jsonObject.optString("groupAvatar"));
		teamListModel.setCreateUser(jsonObject.optString("createUser"));
		teamListModel.setGroupDescription(jsonObject
				.optString("groupDescription"));
		teamListModel.setUserNum(jsonObject.optInt("userNum"));
		teamListModel.setHelpNum(jsonObject.optInt("helpNum"));
		teamListModel.setMoney(jsonObject.optString("money"));
		return teamListModel;
	}

	/**
	 * Null for a null or empty array, otherwise a list with one model per element in array order;
	 * for example, two objects give a list of size 2.
	 */
	@Override
	public List<TeamListModel> parseArray(JSONArray jsonArray) {
		// 针对数组进行的JsonParser的解析
		List<TeamListModel> resultArr = null;
		if (jsonArray != null && jsonArray.length() != 0) {
			int arrLen = jsonArray.length();
			TeamListModel resultObj;
			resultArr = new ArrayList<TeamListModel>();
			// 解析目标对象数组，将结果存入集合中
			for (int i = 0; i < arrLen; i++) {
				resultObj = fromJson(jsonArray.optJSONObject(i));
				resultArr.add(resultObj);
			}
		}
		// 返回当前结果集
		return resultArr;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupAvatar() {
		return groupAvatar;
	}

	public void setGroupAvatar(String groupAvatar) {
		this.groupAvatar = groupAvatar;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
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

}
