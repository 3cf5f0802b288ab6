package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * One term choice of a loan: itemType is the months, content the monthly payment, remark the
 * interest at the full rate, hint the interest at the reduced rate.
 */
public class LoanItem implements Serializable {

	private static final String TAG = "LoanItem";
	private int itemType;//期数
	private String content;//月供
	private String remark;
	private String hint;
	private boolean checked;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
