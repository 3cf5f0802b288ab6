package com.cyvotia.android.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A company of the part-time jobs. recruitPosition is the name shown, companyLocation the logo,
 * totalPosition the address, logoUrl the count of open positions.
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
		company.setCompanyId(json.optString("companyId"));
		company.setCompanyBrief(json.optString("companyBrief"));
		company.setRecruitPosition(json.optString("recruitPosition"));
		company.setLogoUrl(json.optString("logoUrl"));
		company.setCompanyLocation(json.optString("companyLocation"));
		company.setTotalPosition(json.optString("totalPosition"));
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
