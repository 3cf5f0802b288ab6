/*
 * Holds one schoolmate record and parses it through the JsonParser callback. parseObject and
 * parseArray both send each JSON object through fromJson, which builds a fresh model, so any
 * instance can act as the parser without its own fields being touched. createDate is the only
 * numeric field and is kept as a raw long.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolFriendModel implements JsonParser, Serializable {
	private static final String TAG = "SchoolFriendModel";
	private String id;
	private String userName;
	private String userNickname;
	private String mobile;
	private String avatar;
	private String schoolName;
	/**
	 * Read with optLong, so 0 when the key is missing or not numeric.
	 */
	private long createDate;

	/**
	 * 普通类实现JsonParser接口的方法，接口方法调用内部的fromJson方法来实现方法约束
	 */
	@Override
	public Object parseObject(JSONObject jsonObject) {
		return this.fromJson(jsonObject);
	}

	/**
	 * Copies six string keys with optString and createDate with optLong; missing keys become empty
	 * strings or 0. jsonObject must not be null.
	 */
	public SchoolFriendModel fromJson(JSONObject jsonObject) {
		SchoolFriendModel schoolFriendModel = new SchoolFriendModel();

		schoolFriendModel.setId(jsonObject.optString("id"));
		schoolFriendModel.setUserName(jsonObject.optString("userName"));
		schoolFriendModel.setUserNickname(jsonObject.optString("userNickname"));
		schoolFriendModel.setMobile(jsonObject.optString("mobile"));
		schoolFriendModel.setAvatar(jsonObject.optString("avatar"));
		schoolFriendModel.setSchoolName(jsonObject.optString("schoolName"));

		schoolFriendModel.setCreateDate(jsonObject.optLong("createDate"));

		return schoolFriendModel;
	}

	/**
	 * Gives null for a null or empty array, so callers must null-check; otherwise one model per
	 * element, in array order.
	 */
	@Override
	public List<SchoolFriendModel> parseArray(JSONArray jsonArray) {
		// 针对数组进行的JsonParser的解析
		List<SchoolFriendModel> resultArr = null;
		if (jsonArray != null && jsonArray.length() != 0) {
			int arrLen = jsonArray.length();
			SchoolFriendModel resultObj;
			resultArr = new ArrayList<SchoolFriendModel>();
			// 解析目标对象数组，将结果存入集合中
			for (int i = 0; i < arrLen; i++) {
				resultObj = this.fromJson(jsonArray.optJSONObject(i));
				resultArr.add(resultObj);
			}
		}
		// 返回当前结果集
		return resultArr;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

}
