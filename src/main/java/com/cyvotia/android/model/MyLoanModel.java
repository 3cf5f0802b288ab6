/*
 * Models one of the user's student-aid loans and parses it from JSON. Both JsonParser methods go
 * through parseMyLoan, which builds a new instance per JSON object and never changes the receiver.
 * Money values stay strings, while status, period, leftDay and overdueFlag are ints and the two
 * dates are longs; all of them default to empty or 0 when their keys are absent.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心-我的贷款 请求数据
 */
public class MyLoanModel implements JsonParser,Serializable {

	private static final String TAG = "MyLoanModel";

	/**
	 * Returns parseMyLoan's result as Object for the caller to cast.
	 */
	@Override
	public Object parseObject(JSONObject jsonObject) {

		return parseMyLoan(jsonObject);
	}

	/**
	 * 助学项目标题
	 */
	private String title;

	/**
	 * 副标题
	 */
	private String subTitle;

	/**
	 * 描述
	 */
	private String context;

	/**
	 * 图片连接地址
	 */
	private String iconUrl;

	/**
	 * 用户的贷款id
	 */
	private String userLoanId;

	/**
	 * 贷款金额
	 */
	private String loanMoney;
	/**
	 * 已筹金额
	 */
	
	private String raiseMoney;
	/**
	 * 状态
	 */
	private int status;

	/**
	 * 助学期限（月份）
	 */
	private int period;

	/**
	 * 申请时间
	 */
	private long applyDate;

	/**
	 * 最后审核时间
	 */
	private long approveTime;

	/**
	 * 视频连接
	 */
	private String videoUrl;

	/**
	 * 助学人数
	 */
	private long peopleNum;

	/**
	 * 视频图片连接
	 */
	private String videoPicUrl;
	/**
	 * 当前日期与打款时间的时间差的天数。leftDay 为负数， 表示未超时。 leftDay 为正数，表示超时。
	 */
	private int leftDay;
	
	/**
	 * 是否逾期 0 否  1是
	 */
	private int overdueFlag;

	/**
	 * A null or empty array yields null, not an empty list. Otherwise it returns one model per
	 * element in array order, and each element has to be a JSON object.
	 */
	@Override
	public List<MyLoanModel> parseArray(JSONArray jsonArray) {

		if (jsonArray != null && jsonArray.length() != 0) {

			List<MyLoanModel> loanModels = new ArrayList<MyLoanModel>();

			int size = jsonArray.length();

			for (int i = 0; i < size; i++) {
				loanModels.add(parseMyLoan(jsonArray.optJSONObject(i)));
			}
			return loanModels;
		}
		return null;
	}

	public long getPeopleNum() {
		return peopleNum;
	}

	public void setPeopleNum(long peopleNum) {
		this.peopleNum = peopleNum;
	}

	public String getRaiseMoney() {
		return raiseMoney;
	}

	public void setRaiseMoney(String raiseMoney) {
		this.raiseMoney = raiseMoney;
	}

	/**
	 * Copies each field from one non-null JSON object. Absent keys do not throw: an absent
	 * overdueFlag reads as 0, meaning not overdue, and an absent leftDay reads as 0, which is
	 * neither negative nor positive under the field's rule.
	 */
	public MyLoanModel parseMyLoan(JSONObject jsonObject) {

		MyLoanModel loanModel = new MyLoanModel();

		loanModel.setTitle(jsonObject.optString("title"));
		loanModel.setSubTitle(jsonObject.optString("subTitle"));
		loanModel.setContext(jsonObject.optString("context"));
		loanModel.setIconUrl(jsonObject.optString("iconUrl"));
		loanModel.setUserLoanId(jsonObject.optString("userLoanId"));

		loanModel.setLoanMoney(jsonObject.optString("loanMoney"));
		loanModel.setRaiseMoney(jsonObject.optString("raiseMoney"));
		
		loanModel.setStatus(jsonObject.optInt("status"));
		loanModel.setPeriod(jsonObject.optInt("period"));
		// applyDate and approveTime stay raw longs; nothing in this class formats them.
		loanModel.setApplyDate(jsonObject.optLong("applyDate"));
		
		loanModel.setApproveTime(jsonObject.optLong("approveTime"));
		loanModel.setVideoUrl(jsonObject.optString("videoUrl"));
		// peopleNum is read with optInt and widened to the long field.
		loanModel.setPeopleNum(jsonObject.optInt("peopleNum"));
		loanModel.setVideoPicUrl(jsonObject.optString("videoPicUrl"));
		loanModel.setLeftDay(jsonObject.optInt("leftDay"));
		
		//是否逾期 0 否  1是
		loanModel.setOverdueFlag(jsonObject.optInt("overdueFlag"));
		return loanModel;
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

	public String getLoanMoney() {
		return loanMoney;
	}

	public void setLoanMoney(String loanMoney) {
		this.loanMoney = loanMoney;
	}

	public long getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(long applyDate) {
		this.applyDate = applyDate;
	}

	public long getApproveTime() {
		return approveTime;
	}

	public void setApproveTime(long approveTime) {
		this.approveTime = approveTime;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoPicUrl() {
		return videoPicUrl;
	}

	public void setVideoPicUrl(String videoPicUrl) {
		this.videoPicUrl = videoPicUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getLeftDay() {
		return leftDay;
	}

	public void setLeftDay(int leftDay) {
		this.leftDay = leftDay;
	}

	public int getOverdueFlag() {
		return overdueFlag;
	}

	public void setOverdueFlag(int overdueFlag) {
		this.overdueFlag = overdueFlag;
	}


}
