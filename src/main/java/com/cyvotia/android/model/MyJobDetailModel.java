/*
 * Serializable holder for one of the user's part-time job entries, with a title, content and time
 * as strings, filled through setters with no parsing or checks.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * 我的兼职岗位详情
 */
public class MyJobDetailModel implements Serializable {

	private static final String TAG = "MyJobDetailModel";

	/**
	 * 工作标题
	 */
	private String jobName;

	/**
	 * 工作内容
	 */
	private String jobContent;

	/**
	 * 时间
	 */
	private String time;

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobContent() {
		return jobContent;
	}

	public void setJobContent(String jobContent) {
		this.jobContent = jobContent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
