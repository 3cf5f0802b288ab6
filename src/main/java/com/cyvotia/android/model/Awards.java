package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An uploaded award (or report card) and its review: status 0 pending, 1 approved (score is
 * the credit it added), 2 rejected.
 */
public class Awards implements Serializable {

	private static final String TAG = "Awards";
	private String awardName;//奖项名称
	private String grade;//成绩
	private long createTime;//上传时间(毫秒)
	private String imageUrl;//图片
	private String score;//增加的信用分
	private int status;//审核状态

	public Awards fromJson(JSONObject json) {
		Awards awards = new Awards();
		awards.setAwardName(json.optString("awardName"));
		awards.setGrade(json.optString("grade"));
		awards.setCreateTime(json.optLong("createTime"));
		awards.setImageUrl(json.optString("imageUrl"));
		awards.setScore(json.optString("score"));
		awards.setStatus(json.optInt("status"));
		return awards;
	}

	/**
	 * One Awards per element, in order; an empty list (never null) for a missing or empty
	 * array. Elements that are not JSON objects are skipped.
	 */
	public List<Awards> parseJsonArray(JSONArray jsonArray) {
		List<Awards> list = new ArrayList<Awards>();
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

	public String getAwardName() {
		return awardName;
	}

	public void setAwardName(String awardName) {
		this.awardName = awardName;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
