/*
 * Holds one loan record built from a JSON object, covering amounts, progress, period, rate, dates,
 * video fields and a nested list of InvestPopOrTeam entries. fromJson copies every key with
 * optString or optInt, so missing keys become empty strings or 0 instead of errors, and it hands
 * the nested loanFinanceList array to InvestPopOrTeam.parseArray. fromJsonArray runs fromJson over
 * each array element and collects the results in order. Amounts, dates and rates stay exactly as
 * the strings received; nothing here converts or checks them.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanModel implements Serializable {
	private static final String TAG = "RLoanModel";
	private String loanPackId;
	private String title;
	private String subTitle;
	private String context;
	private String iconUrl;
	private String userLoanId;
	/**
	 * Read with optInt, so a missing or non-numeric status arrives as 0 and cannot be told apart
	 * from a real 0; peopleNum below follows the same rule.
	 */
	private int status;
	private String loanMoney;// 申请金额
	private int peopleNum;
	private String raiseMoney;// 认筹金额
	private String schedule;// 进度
	private String period;
	private String payAmount;
	private String applyDate;
	private String approveTime;
	private String rate;
	private String raStatus;
	private String repayApproach;
	private String raDisReason;
	private String videoStatus;
	private String videoDisReason;
	private String videoUrl;
	private String videoPicUrl;
	/**
	 * Both remaining-time values are kept as the received strings; nothing here turns them into
	 * numbers.
	 */
	private String leftDay;
	private String leftMinute;

	public String getLeftDay() {
		return leftDay;
	}

	public void setLeftDay(String leftDay) {
		this.leftDay = leftDay;
	}

	public String getLeftMinute() {
		return leftMinute;
	}

	public void setLeftMinute(String leftMinute) {
		this.leftMinute = leftMinute;
	}

	public String getVideoPicUrl() {
		return videoPicUrl;
	}

	public void setVideoPicUrl(String videoPicUrl) {
		this.videoPicUrl = videoPicUrl;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getApproveTime() {
		return approveTime;
	}

	public void setApproveTime(String approveTime) {
		this.approveTime = approveTime;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getRaStatus() {
		return raStatus;
	}

	public void setRaStatus(String raStatus) {
		this.raStatus = raStatus;
	}

	public String getRepayApproach() {
		return repayApproach;
	}

	public void setRepayApproach(String repayApproach) {
		this.repayApproach = repayApproach;
	}

	public String getRaDisReason() {
		return raDisReason;
	}

	public void setRaDisReason(String raDisReason) {
		this.raDisReason = raDisReason;
	}

	public String getVideoStatus() {
		return videoStatus;
	}

	public void setVideoStatus(String videoStatus) {
		this.videoStatus = videoStatus;
	}

	public String getVideoDisReason() {
		return videoDisReason;
	}

	public void setVideoDisReason(String videoDisReason) {
		this.videoDisReason = videoDisReason;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * Stays null, not empty, when the JSON carries no entries for it, because fromJson only sets
	 * it for a non-empty parsed list; check for null before iterating.
	 */
	private List<InvestPopOrTeam> loanFinanceList;

	public List<InvestPopOrTeam> getLoanFinanceList() {
		return loanFinanceList;
	}

	public void setLoanFinanceList(List<InvestPopOrTeam> loanFinanceList) {
		this.loanFinanceList = loanFinanceList;
	}

	public String getLoanPackId() {
		return loanPackId;
	}

	public void setLoanPackId(String loanPackId) {
		this.loanPackId = loanPackId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getUserLoanId() {
		return userLoanId;
	}

	public void setUserLoanId(String userLoanId) {
		this.userLoanId = userLoanId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLoanMoney() {
		return loanMoney;
	}

	public void setLoanMoney(String loanMoney) {
		this.loanMoney = loanMoney;
	}

	public int getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getRaiseMoney() {
		return raiseMoney;
	}

	public void setRaiseMoney(String raiseMoney) {
		this.raiseMoney = raiseMoney;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	/**
	 * Static factory that builds a new LoanModel from one JSON object. Every scalar key uses an
	 * opt accessor, so a missing key never throws: strings default to empty and ints to 0.
	 * jsonObject itself must not be null.
	 */
	public static LoanModel fromJson(JSONObject jsonObject) {
		LoanModel loanModel = new LoanModel();

		loanModel.setLoanPackId(jsonObject.optString("loanPackId"));
		loanModel.setContext(jsonObject.optString("context"));
		loanModel.setIconUrl(jsonObject.optString("iconUrl"));

		loanModel.setLoanMoney(jsonObject.optString("loanMoney"));
		loanModel.setPeopleNum(jsonObject.optInt("peopleNum"));
		loanModel.setRaiseMoney(jsonObject.optString("raiseMoney"));
		loanModel.setSchedule(jsonObject.optString("schedule"));
		loanModel.setStatus(jsonObject.optInt("status"));

		loanModel.setSubTitle(jsonObject.optString("subTitle"));
		loanModel.setTitle(jsonObject.optString("title"));
		loanModel.setUserLoanId(jsonObject.optString("userLoanId"));
		loanModel.setPeriod(jsonObject.optString("period"));
		loanModel.setPayAmount(jsonObject.optString("payAmount"));
		loanModel.setApplyDate(jsonObject.optString("applyDate"));
		loanModel.setApproveTime(jsonObject.optString("approveTime"));
		loanModel.setRate(jsonObject.optString("rate"));
		loanModel.setRaStatus(jsonObject.optString("raStatus"));
		loanModel.setRepayApproach(jsonObject.optString("repayApproach"));
		loanModel.setRaDisReason(jsonObject.optString("raDisReason"));

		loanModel.setVideoStatus(jsonObject.optString("videoStatus"));
		loanModel.setVideoDisReason(jsonObject.optString("videoDisReason"));
		loanModel.setVideoUrl(jsonObject.optString("videoUrl"));
		loanModel.setVideoPicUrl(jsonObject.optString("videoPicUrl"));
		loanModel.setLeftDay(jsonObject.optString("leftDay"));
		loanModel.setLeftMinute(jsonObject.optString("leftMinute"));

		// optJSONArray gives null when the key is missing or holds something other than an array;
		// what parseArray returns in that case is up to InvestPopOrTeam.
		List<InvestPopOrTeam> loanFinanceList = new InvestPopOrTeam()
				.parseArray(jsonObject.optJSONArray("loanFinanceList"));

		// This guard leaves the field null for both a null and an empty parsed list, so an empty
		// array and a missing key look the same to callers.
		if (loanFinanceList != null && loanFinanceList.size() > 0) {
			loanModel.setLoanFinanceList(loanFinanceList);
		}

		return loanModel;
	}

	/**
	 * Always returns a list, never null: a null or empty array yields an empty ArrayList. Elements
	 * keep their array order.
	 */
	public static List<LoanModel> fromJsonArray(JSONArray jsonArray) {

		List<LoanModel> loanModelList = new ArrayList<LoanModel>();
		LoanModel loanModel = null;
		if (jsonArray != null && jsonArray.length() > 0) {
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				try {
					// getJSONObject throws JSONException for an element that is not an object;
					// that element is skipped and the loop goes on, so the result can be shorter
					// than the array. Example: an array holding an object, the number 5 and
					// another object gives two models.
					loanModel = fromJson(jsonArray.getJSONObject(i));
					loanModelList.add(loanModel);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return loanModelList;
	}
}
