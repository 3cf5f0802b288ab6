/*
 * Holds one part-time job detail record and builds such records from server JSON. The two
 * JsonParser entry points, parseObject and parseArray, both go through parseJobDetail.
 * parseJobDetail creates a fresh instance for each JSON object, so the instance it is called on
 * acts only as a parser and its own fields stay unchanged. Every value is copied as the opt
 * getters return it, with no validation or conversion of its own.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兼职岗位详情
 */
public class JobDetailModel implements JsonParser, Serializable {

	/**
	 * Returns parseJobDetail's result typed as Object, so callers cast it back to JobDetailModel.
	 */
	@Override
	public Object parseObject(JSONObject jsonObject) {

		return parseJobDetail(jsonObject);
	}

	/**
	 * Builds a new model from one JSON object, whose methods are called directly, so the argument
	 * must not be null. Missing keys never throw: optString gives an empty string and optInt or
	 * optLong give 0, so an absent isAuth, isApplyl or isCollect reads the same as an explicit 0.
	 * jobExtra is not among the keys read and stays null on the returned model.
	 */
	public JobDetailModel parseJobDetail(JSONObject jsonObject) {
		JobDetailModel jobDetailModel = new JobDetailModel();

		jobDetailModel.setJobRecordId(jsonObject.optString("jobRecordId"));
		jobDetailModel.setJobType(jsonObject.optString("jobType"));
		jobDetailModel.setJobSalaryAmount(jsonObject
				.optString("jobSalaryAmount"));

		jobDetailModel.setJobSalaryUnit(jsonObject.optString("jobSalaryUnit"));
		// createDate is read as a long; optLong also converts a numeric string, and a missing or
		// unparseable value becomes 0.
		jobDetailModel.setCreateDate(jsonObject.optLong("createDate"));
		// headCount and the people count stay strings here, so no numeric check happens when
		// parsing.
		jobDetailModel.setHeadCount(jsonObject.optString("headCount"));

		jobDetailModel.setJobName(jsonObject.optString("jobName"));
		jobDetailModel.setJobTime(jsonObject.optString("jobTime"));
		jobDetailModel.setJobDate(jsonObject.optString("jobDate"));

		jobDetailModel.setJobPeopleNumber(jsonObject
				.optString("jobPeopleNumber"));
		jobDetailModel.setJobLocation(jsonObject.optString("jobLocation"));
		jobDetailModel.setJobRequirementContent(jsonObject
				.optString("jobRequirementContent"));

		jobDetailModel.setCompanyId(jsonObject.optString("companyId"));
		jobDetailModel.setCompanyName(jsonObject.optString("companyName"));
		jobDetailModel.setIcon(jsonObject.optString("icon"));
		
		jobDetailModel.setCompanyLogoBig(jsonObject.optString("companyLogoBig"));

		// Per the field comment, 1 means certified and 0 not; any other number is stored
		// unchanged.
		jobDetailModel.setIsAuth(jsonObject.optInt("isAuth"));
		
		//是否报名
		jobDetailModel.setIsApplyl(jsonObject.optInt("isApplyl"));
		//是否收藏
		jobDetailModel.setIsCollect(jsonObject.optInt("isCollect"));
		
		jobDetailModel.setCityId(jsonObject.optString("cityId"));

		return jobDetailModel;
	}

	/**
	 * Returns null, not an empty list, when the array is null or has no elements, so callers must
	 * check for null before iterating. Otherwise the list holds one model per element, in array
	 * order.
	 */
	@Override
	public List<JobDetailModel> parseArray(JSONArray jsonArray) {

		if (jsonArray == null || jsonArray.length() == 0)
			return null;

		List<JobDetailModel> jobList = new ArrayList<JobDetailModel>();

		for (int i = 0, size = jsonArray.length(); i < size; i++) {
			// optJSONObject yields null for an element that is not a JSON object, and
			// parseJobDetail needs a non-null object, so every element is expected to be an
			// object.
			jobList.add(parseJobDetail(jsonArray.optJSONObject(i)));
		}

		return jobList;

	}

	private static final String TAG = "JobDetailModel";
	/**
	 * 企业大logo
	 */
	private String companyLogoBig;
	/**
	 * 工作日期
	 */
	private String jobDate;
	/**
	 * 兼职记录id
	 */
	private String jobRecordId;
	/**
	 * 兼职类型代号
	 */
	private String jobType;
	/**
	 * 兼职薪酬
	 */
	private String jobSalaryAmount;
	/**
	 * 兼职薪酬单位（时/日/月）
	 */
	private String jobSalaryUnit;
	/**
	 * 记录时间（毫秒）
	 */
	private long createDate;
	/**
	 * 员工余量
	 */
	private String headCount;
	/**
	 * 兼职名称
	 */
	private String jobName;
	/**
	 * 工作时间段(如：8:30－10:30)
	 */
	private String jobTime;
	/**
	 * 工作人数
	 */
	private String jobPeopleNumber;
	/**
	 * 工作地点
	 */
	private String jobLocation;
	/**
	 * 工作要求
	 */
	private String jobRequirementContent;

	/**
	 * 其他
	 */
	private String jobExtra;

	private String companyId;
	/**
	 * 公司名字
	 */
	private String companyName;
	/**
	 * 公司图标
	 */
	private String icon;
	/**
	 * 是否企业认证（1已认证0未认证）
	 */
	private int isAuth;
	
	/**
	 * 是否报名
	 */
	private int isApplyl;
	
	/**
	 * 是否收藏
	 */
	private int isCollect;
	
	/**
	 * 城市id
	 */
	private String cityId;

	public String getCompanyLogoBig() {
		return companyLogoBig;
	}

	public void setCompanyLogoBig(String companyLogoBig) {
		this.companyLogoBig = companyLogoBig;
	}

	public String getJobDate() {
		return jobDate;
	}

	public void setJobDate(String jobDate) {
		this.jobDate = jobDate;
	}

	public String getJobRecordId() {
		return jobRecordId;
	}

	public void setJobRecordId(String jobRecordId) {
		this.jobRecordId = jobRecordId;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getJobSalaryAmount() {
		return jobSalaryAmount;
	}

	public void setJobSalaryAmount(String jobSalaryAmount) {
		this.jobSalaryAmount = jobSalaryAmount;
	}

	public String getJobSalaryUnit() {
		return jobSalaryUnit;
	}

	public void setJobSalaryUnit(String jobSalaryUnit) {
		this.jobSalaryUnit = jobSalaryUnit;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getHeadCount() {
		return headCount;
	}

	public void setHeadCount(String headCount) {
		this.headCount = headCount;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobTime() {
		return jobTime;
	}

	public void setJobTime(String jobTime) {
		this.jobTime = jobTime;
	}

	public String getJobPeopleNumber() {
		return jobPeopleNumber;
	}

	public void setJobPeopleNumber(String jobPeopleNumber) {
		this.jobPeopleNumber = jobPeopleNumber;
	}

	public String getJobLocation() {
		return jobLocation;
	}

	public void setJobLocation(String jobLocation) {
		this.jobLocation = jobLocation;
	}

	public String getJobRequirementContent() {
		return jobRequirementContent;
	}

	public void setJobRequirementContent(String jobRequirementContent) {
		this.jobRequirementContent = jobRequirementContent;
	}

	public String getJobExtra() {
		return jobExtra;
	}

	public void setJobExtra(String jobExtra) {
		this.jobExtra = jobExtra;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}

	public int getIsApplyl() {
		return isApplyl;
	}

	public void setIsApplyl(int isApplyl) {
		this.isApplyl = isApplyl;
	}

	public int getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(int isCollect) {
		this.isCollect = isCollect;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	
}
