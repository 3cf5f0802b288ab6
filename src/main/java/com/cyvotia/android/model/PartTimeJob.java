/*
 * Holds one part-time job posting as a mutable, serializable bean. Each field is read and written
 * only through its getter and setter pair, with no parsing, validation or logic in between. Salary
 * is a pair of doubles and counts and limits are ints. Everything else, including the publish date
 * and the province, city and district parts of the location, is kept as text. Because the class is
 * Serializable, renaming or retyping a field changes its serialized form.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

public class PartTimeJob implements Serializable {

    private static final String TAG = "PartTimeJobModel";

    private String title;
    private String company;
    private String location;
    private String contact;
    /**
     * The salary range is two independent doubles. Nothing here keeps minSalary at or below
     * maxSalary, so a caller that shows a range must order the two values itself.
     */
    private double minSalary;
    private double maxSalary;
    private String workTime;
    private String workDays;
    private String requirement;
    /**
     * Unset int fields such as headcount and ageLimit read as 0, which cannot be told apart from
     * an explicit zero.
     */
    private int headcount;
    private String detail;
    private int ageLimit;
    private String remark;
    /**
     * Kept as a plain string, so no date format is enforced.
     */
    private String publishDate;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    private String province;
    private String city;
    private String district;


    /**
     * Starts at -1 rather than the int default 0, so a job whose status was never set can be told
     * apart from one with status 0.
     */
    private int status = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public double getMinSalary() {
        return minSalary;
    }

    public void setMinSalary(double minSalary) {
        this.minSalary = minSalary;
    }

    public double getMaxSalary() {
        return maxSalary;
    }

    public void setMaxSalary(double maxSalary) {
        this.maxSalary = maxSalary;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getWorkDays() {
        return workDays;
    }

    public void setWorkDays(String workDays) {
        this.workDays = workDays;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public int getHeadcount() {
        return headcount;
    }

    public void setHeadcount(int headcount) {
        this.headcount = headcount;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getAgeLimit() {
        return ageLimit;
    }

    public void setAgeLimit(int ageLimit) {
        this.ageLimit = ageLimit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
