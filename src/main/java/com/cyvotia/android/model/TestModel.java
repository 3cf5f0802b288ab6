/*
 * Plain holder for a test entry with a name, description, URL, type, tag, count, timestamp and a
 * nested TestDetail. It has no JSON parsing and, unlike most models here, does not implement
 * Serializable. Object fields stay null and the numbers stay 0 until set.
 */
package com.cyvotia.android.model;

public class TestModel {
	private static final String TAG = "TestModle";

	private String testName;
	private String testDesc;
	private String testUrl;
	private String testType;
	private String testTag;
	/**
	 * Null until setDetail runs; getDetail hands back the same object, so edits through it change
	 * this model.
	 */
	private TestDetail detail;

	private int count;
	/**
	 * A raw long with no unit conversion here; 0 when unset.
	 */
	private long timestamp;

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getTestDesc() {
		return testDesc;
	}

	public void setTestDesc(String testDesc) {
		this.testDesc = testDesc;
	}

	public String getTestUrl() {
		return testUrl;
	}

	public void setTestUrl(String testUrl) {
		this.testUrl = testUrl;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getTestTag() {
		return testTag;
	}

	public void setTestTag(String testTag) {
		this.testTag = testTag;
	}

	public TestDetail getDetail() {
		return detail;
	}

	public void setDetail(TestDetail detail) {
		this.detail = detail;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Static nested class, so it can be created on its own with new TestModel.TestDetail() and
	 * holds no reference to an outer TestModel; its six strings are null until set.
	 */
	public static class TestDetail {

		private String detailTitle;
		private String detailContent;
		private String detailImage;
		private String detailUrl;
		private String detailRemark;
		private String detailExtra;

		public String getDetailTitle() {
			return detailTitle;
		}

		public void setDetailTitle(String detailTitle) {
			this.detailTitle = detailTitle;
		}

		public String getDetailContent() {
			return detailContent;
		}

		public void setDetailContent(String detailContent) {
			this.detailContent = detailContent;
		}

		public String getDetailImage() {
			return detailImage;
		}

		public void setDetailImage(String detailImage) {
			this.detailImage = detailImage;
		}

		public String getDetailUrl() {
			return detailUrl;
		}

		public void setDetailUrl(String detailUrl) {
			this.detailUrl = detailUrl;
		}

		public String getDetailRemark() {
			return detailRemark;
		}

		public void setDetailRemark(String detailRemark) {
			this.detailRemark = detailRemark;
		}

		public String getDetailExtra() {
			return detailExtra;
		}

		public void setDetailExtra(String detailExtra) {
			this.detailExtra = detailExtra;
		}

	}

}
