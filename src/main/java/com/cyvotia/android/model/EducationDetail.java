/*
 * Turns a course-detail JSON object into an EducationDetail whose fields are all strings, and
 * turns a JSON array of such objects into a list. Both JsonParser methods end in fromJson, which
 * reads every key with optString, so a missing key becomes an empty string rather than an error.
 * fromJson never touches the receiver's own fields: it fills and returns a new instance, so any
 * throwaway instance can act as the parser.
 */
package com.cyvotia.android.model;

import com.cyvotia.android.callback.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EducationDetail implements JsonParser, Serializable{

	private static final String TAG = "EducationDetailModel";
	private String id;
	private String name;
	private String oldPrice;
	private String newPrice;
	private String classHour;
	private String interest;
	private String periods;
	private String status;
	private String schoolTime;
	private String location;
	private String customerPhone;
	private String courseDescription;
	private String applicableStudent;
	private String learnTarget;
	private String courseContent;
	private String openRule;
	private String courseFeatures;
	private String orgName;
	private String orgBrief;
	private String orgPhone;
	private String orgLogo;
	private String courseType;
	private String applyLimit;
	private String needScore;
	
	/**
	 * The result is typed Object to fit JsonParser, but its runtime type is always
	 * EducationDetail, so a cast back is needed.
	 */
	@Override
	public Object parseObject(JSONObject object) {
		return fromJson(object);
	}
	
	/**
	 * Copies twenty-four keys one to one into setters. Course keys are snake_case, such as
	 * old_price and class_hour, while orgName, orgBrief, orgPhone and orgLogo are camelCase. Each
	 * name must match the payload exactly, because optString returns an empty string instead of
	 * failing on a mismatch. A null jobj throws NullPointerException on the first read.
	 */
	public EducationDetail fromJson(JSONObject jobj) {
		EducationDetail detail = new EducationDetail();
		detail.setId(jobj.optString("id"));
		detail.setName(jobj.optString("name"));
		// optString turns a numeric JSON value into its text, so {"old_price": 199} gives "199".
		// No rounding or number parsing happens here.
		detail.setOldPrice(jobj.optString("old_price"));
		detail.setNewPrice(jobj.optString("new_price"));
		detail.setClassHour(jobj.optString("class_hour"));
		detail.setInterest(jobj.optString("interest"));
		detail.setPeriods(jobj.optString("periods"));
		detail.setStatus(jobj.optString("status"));
		detail.setSchoolTime(jobj.optString("school_time"));
		detail.setLocation(jobj.optString("location"));
		detail.setCustomerPhone(jobj.optString("customer_phone"));
		detail.setCourseDescription(jobj.optString("course_description"));
		detail.setApplicableStudent(jobj.optString("applicable_student"));
		detail.setLearnTarget(jobj.optString("learn_target"));
		detail.setCourseContent(jobj.optString("course_content"));
		detail.setOpenRule(jobj.optString("open_rule"));
		detail.setCourseFeatures(jobj.optString("course_features"));
		detail.setOrgName(jobj.optString("orgName"));
		detail.setOrgBrief(jobj.optString("orgBrief"));
		detail.setOrgPhone(jobj.optString("orgPhone"));
		detail.setOrgLogo(jobj.optString("orgLogo"));
		detail.setCourseType(jobj.optString("course_type"));
		detail.setApplyLimit(jobj.optString("apply_limit"));
		detail.setNeedScore(jobj.optString("need_score"));
		return detail;
	}
	
	/**
	 * Returns null, not an empty list, when the array is null or has no elements, so callers must
	 * check for null. Otherwise it makes one entry per index, in order. Every element must be a
	 * JSON object, because optJSONObject gives null for anything else and fromJson then throws
	 * NullPointerException.
	 */
	@Override
	public List<EducationDetail> parseArray(JSONArray jsonArray) {
		List<EducationDetail> list = null;
		if (null != jsonArray && jsonArray.length() != 0) {
			int area_length = jsonArray.length();
			list = new ArrayList<EducationDetail>();
			for (int i = 0; i < area_length; i++) {
				EducationDetail detail = fromJson(jsonArray.optJSONObject(i));
				list.add(detail);
			}
		}
		return list;
	}
	
	public String getApplyLimit() {
		return applyLimit;
	}

	public void setApplyLimit(String applyLimit) {
		this.applyLimit = applyLimit;
	}

	public String getNeedScore() {
		return needScore;
	}

	public void setNeedScore(String needScore) {
		this.needScore = needScore;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOldPrice() {
		return oldPrice;
	}
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
	public String getNewPrice() {
		return newPrice;
	}
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
	public String getClassHour() {
		return classHour;
	}
	public void setClassHour(String classHour) {
		this.classHour = classHour;
	}
	public String getInterest() {
		return interest;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	public String getPeriods() {
		return periods;
	}
	public void setPeriods(String periods) {
		this.periods = periods;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSchoolTime() {
		return schoolTime;
	}
	public void setSchoolTime(String schoolTime) {
		this.schoolTime = schoolTime;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getCustomerPhone() {
		return customerPhone;
	}
	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}
	public String getCourseDescription() {
		return courseDescription;
	}
	public void setCourseDescription(String courseDescription) {
		this.courseDescription = courseDescription;
	}
	public String getApplicableStudent() {
		return applicableStudent;
	}
	public void setApplicableStudent(String applicableStudent) {
		this.applicableStudent = applicableStudent;
	}
	public String getLearnTarget() {
		return learnTarget;
	}
	public void setLearnTarget(String learnTarget) {
		this.learnTarget = learnTarget;
	}
	public String getCourseContent() {
		return courseContent;
	}
	public void setCourseContent(String courseContent) {
		this.courseContent = courseContent;
	}
	public String getOpenRule() {
		return openRule;
	}
	public void setOpenRule(String openRule) {
		this.openRule = openRule;
	}
	public String getCourseFeatures() {
		return courseFeatures;
	}
	public void setCourseFeatures(String courseFeatures) {
		this.courseFeatures = courseFeatures;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getOrgBrief() {
		return orgBrief;
	}
	public void setOrgBrief(String orgBrief) {
		this.orgBrief = orgBrief;
	}
	public String getOrgPhone() {
		return orgPhone;
	}
	public void setOrgPhone(String orgPhone) {
		this.orgPhone = orgPhone;
	}
	public String getOrgLogo() {
		return orgLogo;
	}
	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}
	
}
