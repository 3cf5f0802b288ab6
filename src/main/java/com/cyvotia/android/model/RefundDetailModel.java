/*
 * Holds one repayment entry and builds it from JSON. fromJson reformats payDate from a numeric
 * string through DateUtils and copies the other keys as received; fromJsonArray applies fromJson
 * to every array element in order. Unlike LoanModel.fromJsonArray, the array method here returns
 * null rather than an empty list when there is nothing to parse.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundDetailModel implements Serializable {
	private static final String TAG = "RefundDetailModel";
	private String payDate;
	private String repaymentDate;
	private String payAmount;
	private String actualPayAmount;
	private int payStatus;

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getRepaymentDate() {
		return repaymentDate;
	}

	public void setRepaymentDate(String repaymentDate) {
		this.repaymentDate = repaymentDate;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getActualPayAmount() {
		return actualPayAmount;
	}

	public void setActualPayAmount(String actualPayAmount) {
		this.actualPayAmount = actualPayAmount;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * payDate is read as a string, parsed to long and stored already formatted with the pattern
	 * yyyy.MM.dd. A missing, null or empty payDate is stored as an empty string; any other
	 * non-numeric payDate makes Long.parseLong throw NumberFormatException, which is not caught here.
	 */
	public static RefundDetailModel fromJson(JSONObject jsonObject) {
		RefundDetailModel refundModel = new RefundDetailModel();

		// optString yields an empty string when payDate is absent, which the length test below
		// also rejects.
		String payDate = jsonObject.optString("payDate");
		if (!jsonObject.isNull("payDate") && payDate.length() > 0) {
			refundModel.setPayDate(DateUtils.formatDate(
					Long.parseLong(payDate), "yyyy.MM.dd"));
		} else {
			refundModel.setPayDate("");
		}
		// repaymentDate is stored as received, unlike payDate, which is reformatted above.
		refundModel.setRepaymentDate(jsonObject.optString("repaymentDate"));
		refundModel.setPayAmount(jsonObject.optString("payAmount"));
		refundModel.setActualPayAmount(jsonObject.optString("actualPayAmount"));
		// optInt gives 0 for a missing or non-numeric payStatus.
		refundModel.setPayStatus(jsonObject.optInt("payStatus"));
		return refundModel;
	}

	public static List<RefundDetailModel> fromJsonArray(JSONArray jsonArray) {

		List<RefundDetailModel> refundModelList = new ArrayList<RefundDetailModel>();
		RefundDetailModel refundModel = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				// optJSONObject reads element i by index, and each element goes straight to
				// fromJson.
				refundModel = fromJson(jsonArray.optJSONObject(i));
				refundModelList.add(refundModel);
			}
		} else {
			// A null or empty input array gives null, not an empty list, so callers must
			// null-check the result.
			refundModelList = null;
		}
		return refundModelList;
	}
}
