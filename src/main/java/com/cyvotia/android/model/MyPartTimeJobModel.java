/*
 * Models one part-time job the user has applied for and parses it from JSON. parseObject and
 * parseArray both use parseMyPartTimeJob, which returns a new instance and leaves the receiver
 * unchanged. jobExtra is not read from JSON, so it stays null on parsed models until setJobExtra
 * is called. Fields and accessors are interleaved, but each setter writes only its own field.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的兼职
 */
public class MyPartTimeJobModel implements JsonParser, Serializable {

	private static final String TAG = "MyPartTimeJobModel";

	/**
	 * 温馨提示
	 */
	private String jobExtra;

	/**
	 * Returns the parsed model as Object; callers cast it to MyPartTimeJobModel.
	 */
	@Override
	public Object parseObject(JSONObject jsonObject) {
		return parseMyPartTimeJob(jsonObject);
	}

	public String getJobTypeCode() {
		return jobTypeCode;
	}

	public void setJobTypeCode(String jobTypeCode) {
		this.jobTypeCode = jobTypeCode;
	}

	private String jobTypeCode;

	public String getJobNo() {
		return jobNo;
	}

	public void setJobNo(String jobNo) {
		this.jobNo = jobNo;
	}

	private String jobNo;
	/**
	 * 该兼职的图标
	 */
	private String icon;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * 申请兼职的id
	 */
	private String applyJobId;
	/**
	 * 兼职id
	 */
	private String jobRecordId;
	/**
	 * 兼职名
	 */
	private String jobName;
	/**
	 * 兼职地点
	 */
	private String jobLocation;
	/**
	 * 薪酬单位（时/日/月）
	 */
	private String jobSalaryUnit;
	/**
	 * 兼职薪酬
	 */
	private String jobSalaryAmount;
	/**
	 * 活动状态
	 */
	private int status;
	/**
	 * 工作日期
	 */
	private String jobRecordDate;

	public String getJobExtra() {
		return jobExtra;
	}

	public void setJobExtra(String jobExtra) {
		this.jobExtra = jobExtra;
	}

	/**
	 * Reads eleven keys with the opt getters from a non-null object; missing strings become empty
	 * and a missing status becomes 0.
	 */
	public MyPartTimeJobModel parseMyPartTimeJob(JSONObject jsonObject) {
		MyPartTimeJobModel modelJob = new MyPartTimeJobModel();
		modelJob.setApplyJobId(jsonObject.optString("applyJobId"));
		modelJob.setJobRecordId(jsonObject.optString("jobRecordId"));
		modelJob.setJobName(jsonObject.optString("jobName"));
		modelJob.setJobLocation(jsonObject.optString("jobLocation"));
		modelJob.setJobSalaryUnit(jsonObject.optString("jobSalaryUnit"));
		modelJob.setJobSalaryAmount(jsonObject.optString("jobSalaryAmount"));
		// status is an int code that reads as 0 for an absent key, so a missing status cannot be
		// told apart from a status of 0.
		modelJob.setStatus(jsonObject.optInt("status"));
		// jobRecordDate stays the string the server sends; no date parsing happens here.
		modelJob.setJobRecordDate(jsonObject.optString("jobRecordDate"));
		modelJob.setJobNo(jsonObject.optString("jobNo"));
		modelJob.setJobTypeCode(jsonObject.optString("jobTypeCode"));
		modelJob.setIcon(jsonObject.optString("icon"));

		return modelJob;
	}

	/**
	 * Null or empty input gives null. Otherwise it returns one model per element, kept in array
	 * order, and each element must be a JSON object.
	 */
	@Override
	public List<MyPartTimeJobModel> parseArray(JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.length() == 0)
			return null;
		List<MyPartTimeJobModel> myPartTimeJobModels = new ArrayList<MyPartTimeJobModel>();

		int size = jsonArray.length();

		for (int i = 0; i < size; i++) {
			MyPartTimeJobModel myPartTimeJobModel = parseMyPartTimeJob(jsonArray
					.optJSONObject(i));

			myPartTimeJobModels.add(myPartTimeJobModel);

		}

		return myPartTimeJobModels;
	}

	public String getApplyJobId() {
		return applyJobId;
	}

	public void setApplyJobId(String applyJobId) {
		this.applyJobId = applyJobId;
	}

	public String getJobRecordId() {
		return jobRecordId;
	}

	public void setJobRecordId(String jobRecordId) {
		this.jobRecordId = jobRecordId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobLocation() {
		return jobLocation;
	}

	public void setJobLocation(String jobLocation) {
		this.jobLocation = jobLocation;
	}

	public String getJobSalaryUnit() {
		return jobSalaryUnit;
	}

	public void setJobSalaryUnit(String jobSalaryUnit) {
		this.jobSalaryUnit = jobSalaryUnit;
	}

	public String getJobSalaryAmount() {
		return jobSalaryAmount;
	}

	public void setJobSalaryAmount(String jobSalaryAmount) {
		this.jobSalaryAmount = jobSalaryAmount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getJobRecordDate() {
		return jobRecordDate;
	}

	public void setJobRecordDate(String jobRecordDate) {
		this.jobRecordDate = jobRecordDate;
	}
}
