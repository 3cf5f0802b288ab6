/*
 * Turns a study-help group JSON object into a HelpStuTeamDetail holding group id, name, avatar,
 * creator, description, counts, an amount, an order number, two flags, and two nested lists built
 * by TeamRecordModel and MyHelpStuModel. parseObject hands the object to fromJson, which reads
 * scalar values with optString or optInt, so missing keys give empty strings or 0.
 */
package com.cyvotia.android.model;

import com.cyvotia.android.callback.JsonParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 助学组详情
 */

public class HelpStuTeamDetail implements JsonParser, Serializable{

	private static final String TAG = "HelpStuTeamDetailModel";
	private String groupId;
	private String groupName;
	private String groupAvatar;
	private String createUser;
	private String groupDescription;
	private int userNum;// 助学数量
	private int helpNum;// 帮助数量
	private String money;// 助学金额
	private String orderNum;// 单号
	private int inFlag;// 有权限查看标识
	private int isInOne;//是否加入过
	
	private List<TeamRecordModel> helpRecords;
	private List<MyHelpStuModel> ads;
	/**
	 * Parsers for the nested lists. fromJson sets them on the instance it is called on, not on the
	 * detail it returns, so they stay null on parsed results.
	 */
	private TeamRecordModel helpRecordParser;
	private MyHelpStuModel adParser;
	
	@Override
	public Object parseObject(JSONObject object) {
		return fromJson(object);
	}
	
	/**
	 * The receiver only supplies the two parsers and is never filled itself; the returned object
	 * is new. A null jobj throws NullPointerException.
	 */
	public HelpStuTeamDetail fromJson(JSONObject jobj) {
		helpRecordParser = new TeamRecordModel();
		adParser = new MyHelpStuModel();
		HelpStuTeamDetail detail = new HelpStuTeamDetail();
		detail.setGroupId(jobj.optString("groupId"));
		detail.setGroupName(jobj.optString("groupName"));
		detail.setGroupAvatar(jobj.optString("groupAvatar"));
		detail.setCreateUser(jobj.optString("createUser"));
		detail.setGroupDescription(jobj.optString("groupDescription"));
		// userNum, helpNum, inFlag and isInOne are 0 when the key is missing or not numeric.
		detail.setUserNum(jobj.optInt("userNum"));
		detail.setHelpNum(jobj.optInt("helpNum"));
		detail.setMoney(jobj.optString("money"));
		detail.setInFlag(jobj.optInt("inFlag"));
		detail.setIsInOne(jobj.optInt("isInOne"));
		detail.setOrderNum(jobj.optString("orderNum"));
		// optJSONArray yields null when helpRecords or ads is missing or is not an array, and that
		// null goes straight to the nested parser's parseArray.
		detail.setHelpRecords(helpRecordParser.parseArray(jobj.optJSONArray("helpRecords")));
		detail.setAds(adParser.parseArray(jobj.optJSONArray("ads")));
		return detail;
	}
	@Override
	public List<HelpStuTeamDetail> parseArray(JSONArray jsonArray) {
		return null;
	}
	
	public List<TeamRecordModel> getHelpRecords() {
		return helpRecords;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public int getUserNum() {
		return userNum;
	}

	public int getHelpNum() {
		return helpNum;
	}

	public int getIsInOne() {
		return isInOne;
	}

	public void setIsInOne(int isInOne) {
		this.isInOne = isInOne;
	}

	public int getInFlag() {
		return inFlag;
	}
	public void setHelpRecords(List<TeamRecordModel> helpRecords) {
		this.helpRecords = helpRecords;
	}
	public List<MyHelpStuModel> getAds() {
		return ads;
	}
	public void setAds(List<MyHelpStuModel> ads) {
		this.ads = ads;
	}
	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}
	public void setHelpNum(int helpNum) {
		this.helpNum = helpNum;
	}
	public void setInFlag(int inFlag) {
		this.inFlag = inFlag;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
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
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	
}
