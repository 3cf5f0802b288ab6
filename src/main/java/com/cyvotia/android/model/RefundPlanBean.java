/*
 * Holds one period of a repayment plan and parses it through the JsonParser callback: parseObject
 * delegates to fromJson, and parseArray calls fromJson for each array element. fromJson ignores
 * the receiver's own fields and always returns a fresh bean, so a throwaway instance such as new
 * RefundPlanBean() serves as the parser. payDate and actualPayDate are kept as raw longs, while
 * amounts and isOverdue stay strings.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundPlanBean implements JsonParser, Serializable {
	private static final String TAG = "RefundPlanBean";
	private int currentPeriod;
	/**
	 * Kept as the raw long from JSON; 0 means the key was missing or not numeric, since optLong
	 * falls back to 0, and actualPayDate works the same way.
	 */
	private long payDate;
	private String repaymentDate;
	private long actualPayDate;
	private String payAmount;
	private String actualPayAmount;
	private String leftAmount;
	private String interest;
	private String returnPrincipal;
	/**
	 * Int from optInt, 0 when absent; no other value range is enforced here.
	 */
	private int isPayOff;
	private String loansId;

	private int payStatus;

	private String leftTotal; // 剩余本息

	/**
	 * Stored as a string copied by optString; no boolean conversion happens here.
	 */
	private String isOverdue;

	public int getCurrentPeriod() {
		return currentPeriod;
	}

	public void setCurrentPeriod(int currentPeriod) {
		this.currentPeriod = currentPeriod;
	}

	public long getPayDate() {
		return payDate;
	}

	public void setPayDate(long payDate) {
		this.payDate = payDate;
	}

	public String getRepaymentDate() {
		return repaymentDate;
	}

	public void setRepaymentDate(String repaymentDate) {
		this.repaymentDate = repaymentDate;
	}

	public long getActualPayDate() {
		return actualPayDate;
	}

	public void setActualPayDate(long actualPayDate) {
		this.actualPayDate = actualPayDate;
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

	public String getLeftAmount() {
		return leftAmount;
	}

	public void setLeftAmount(String leftAmount) {
		this.leftAmount = leftAmount;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getReturnPrincipal() {
		return returnPrincipal;
	}

	public void setReturnPrincipal(String returnPrincipal) {
		this.returnPrincipal = returnPrincipal;
	}

	public int getIsPayOff() {
		return isPayOff;
	}

	public void setIsPayOff(int isPayOff) {
		this.isPayOff = isPayOff;
	}

	public String getLoansId() {
		return loansId;
	}

	public void setLoansId(String loansId) {
		this.loansId = loansId;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public String getLeftTotal() {
		return leftTotal;
	}

	public void setLeftTotal(String leftTotal) {
		this.leftTotal = leftTotal;
	}

	public String getIsOverdue() {
		return isOverdue;
	}

	public void setIsOverdue(String isOverdue) {
		this.isOverdue = isOverdue;
	}

	/**
	 * JsonParser entry point for a single object; it returns Object, so callers cast the result to
	 * RefundPlanBean.
	 */
	@Override
    public Object parseObject(JSONObject jsonObject) {
        return fromJson(jsonObject);
    }

    /**
     * Creates a new bean rather than filling this one, so calling it does not change the receiver.
     * jsonObject must not be null; every key is read with an opt accessor, so missing keys give 0
     * or empty strings instead of exceptions.
     */
    public RefundPlanBean fromJson(JSONObject jsonObject) {
        RefundPlanBean refundPlanBean = new RefundPlanBean();
        refundPlanBean.setCurrentPeriod(jsonObject.optInt("currentPeriod"));
        refundPlanBean.setPayDate(jsonObject.optLong("payDate"));
        refundPlanBean.setRepaymentDate(jsonObject.optString("repaymentDate"));
        refundPlanBean
                .setActualPayDate(jsonObject.optLong("actualPayDate"));
        refundPlanBean.setPayAmount(jsonObject.optString("payAmount"));
        refundPlanBean.setActualPayAmount(jsonObject
                .optString("actualPayAmount"));
        refundPlanBean.setLeftAmount(jsonObject.optString("leftAmount"));
        refundPlanBean.setInterest(jsonObject.optString("interest"));
        refundPlanBean.setReturnPrincipal(jsonObject
                .optString("returnPrincipal"));
        refundPlanBean.setIsPayOff(jsonObject.optInt("isPayOff"));
        refundPlanBean.setLoansId(jsonObject.optString("loansId"));

        refundPlanBean.setPayStatus(jsonObject.optInt("payStatus"));
        refundPlanBean.setLeftTotal(jsonObject.optString("leftTotal"));
        refundPlanBean.setIsOverdue(jsonObject.optString("isOverdue"));

        return refundPlanBean;

    }

    /**
     * Returns null, not an empty list, when the array is null or has no elements; otherwise one
     * bean per element in array order. Example: an array of three objects gives a list of size 3.
     */
    @Override
    public List<RefundPlanBean> parseArray(JSONArray jsonArray) {
        List<RefundPlanBean> list = null;
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        int len = jsonArray.length();
        RefundPlanBean obj;
        list = new ArrayList<RefundPlanBean>();
        for (int i = 0; i < len; i++) {
            obj = fromJson(jsonArray.optJSONObject(i));
            list.add(obj);
        }
        return list;
    }
}
