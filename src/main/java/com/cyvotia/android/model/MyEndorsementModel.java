/*
 * Serializable holder for one endorsement request, with every value, including the amount and the
 * time, kept as a string. It has no JSON parsing, so callers fill it through the setters.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

public class MyEndorsementModel implements Serializable {
	private static final String TAG = "MyEndorsementModel";
	/**
	 * 真实姓名/昵称，若无真实姓名显示昵称
	 */
	private String name;
	
	/**
	 * 手机号
	 */
	private String phone;
	
	/**
	 * 身份证
	 */
	private String idCard;
	
	/**
	 * 申请金额
	 */
	private String amount;
	
	/**
	 * 担保状态
	 */
	private String status;
	
	/**
	 * 申请时间
	 */
	private String createTime;
	
	/**
	 * 备注
	 */
	private String remark;
	
	/**
	 * 头像
	 */
	private String avatarUrl;
	
	/**
	 * Per the field comment, this holds the real name or the nickname; the choice between them is
	 * made before setName is called, not in this class.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	/**
	 * amount and status are strings, so no numeric or range check is made on them.
	 */
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
}
