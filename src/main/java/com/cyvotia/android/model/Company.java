package com.cyvotia.android.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A company of the part-time jobs, under the names its screen reads: recruitPosition is the name
 * shown (companyName), companyLocation the logo (logo), totalPosition the address (address),
 * logoUrl the count of open positions (jobCount) and companyId "1" when it is authenticated (isAuth).
 */
public class Company implements Serializable {

	private static final String TAG = "Company";
	private String companyId;//公司Id
	private String companyBrief;//公司简介
	private String recruitPosition;
	private String logoUrl;
	private String companyLocation;
	private String totalPosition;

	/**
	 * Builds a new Company from the detail response; this one is left unchanged. Absent keys give
	 * "".
	 */
	public Company parseCompany(JSONObject json) {
		Company company = new Company();
		company.setCompanyId(json.optString("isAuth"));
		company.setCompanyBrief(json.optString("companyBrief"));
		company.setRecruitPosition(json.optString("companyName"));
		company.setLogoUrl(json.optString("jobCount"));
		company.setCompanyLocation(json.optString("logo"));
		company.setTotalPosition(json.optString("address"));
		return company;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyBrief() {
		return companyBrief;
	}

	public void setCompanyBrief(String companyBrief) {
		this.companyBrief = companyBrief;
	}

	public String getRecruitPosition() {
		return recruitPosition;
	}

	public void setRecruitPosition(String recruitPosition) {
		this.recruitPosition = recruitPosition;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getCompanyLocation() {
		return companyLocation;
	}

	public void setCompanyLocation(String companyLocation) {
		this.companyLocation = companyLocation;
	}

	public String getTotalPosition() {
		return totalPosition;
	}

	public void setTotalPosition(String totalPosition) {
		this.totalPosition = totalPosition;
	}
}
