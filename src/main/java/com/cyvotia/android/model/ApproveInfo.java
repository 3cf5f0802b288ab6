package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * An attestation (认证) and its state, for the U-price cards and the success dialogs.
 * status 0 not attested, 1 or 2 passed, 3 failed; createTime is the credit it raises, subText
 * the text under it, message the success text, iconRes the dialog picture.
 */
public class ApproveInfo implements Serializable {

	private static final String TAG = "ApproveInfo";
	private int type;//认证类型
	private String name;//认证名称
	private String description;
	private int status;//认证状态
	private String createTime;//提升身价
	private String score;//加分额度
	private String time;//完成时间
	private String subText;
	private String message;
	private int iconRes;

	public ApproveInfo() {
	}

	public ApproveInfo(int type, String name, String description, int status, String createTime,
			String score, String time) {
		this.type = type;
		this.name = name;
		this.description = description;
		this.status = status;
		this.createTime = createTime;
		this.score = score;
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSubText() {
		return subText;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
