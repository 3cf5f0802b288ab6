/*
 * Parses the repayment schedule of an investment. Each JSON entry becomes an InvestDetail holding
 * principal and interest amounts as text, a period number, the repayment date both as a raw long
 * and as yyyy-MM-dd text, the repaid amount, a repaid flag and a repayment time string. parseArray
 * maps an array to a list through fromJson, in order.
 */
package com.cyvotia.android.model;

import com.cyvotia.android.callback.JsonParser;
import com.cyvotia.android.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投资还款明细
 */
public class InvestDetail implements JsonParser, Serializable{

	private static final String TAG = "InvestDetailModel";
	private String principalMonth;
	private int periods;
	private long repaymentDate;
	private String repaymentDateText;
	private String repaymentMoney;
	private int isRepayment;
	private String accrualMonth;
	private String repaymentTime;
	
	
	@Override
	public Object parseObject(JSONObject object) {
		return fromJson(object);
	}
	public InvestDetail fromJson(JSONObject jobj) {
		InvestDetail detail = new InvestDetail();
		detail.setPrincipalMonth(jobj.optString("principalMonth"));
		detail.setPeriods(jobj.optInt("periods"));
		detail.setRepaymentDate(jobj.optLong("repaymentDate"));
		// Must run after setRepaymentDate, because the text is made from the stored long. A
		// missing repaymentDate leaves 0, which is still passed to DateUtils.formatDate.
		detail.setRepaymentDateText(DateUtils.formatDate(detail.getRepaymentDate(), "yyyy-MM-dd"));
		detail.setRepaymentMoney(jobj.optString("repaymentMoney"));
		// isRepayment is kept as the raw int, 0 when missing.
		detail.setIsRepayment(jobj.optInt("isRepayment"));
		// The JSON key read is accrualMounth, not accrualMonth, and the string must match the
		// payload's key exactly.
		detail.setAccrualMonth(jobj.optString("accrualMounth"));
		detail.setRepaymentTime(jobj.optString("repaymentTime"));
		return detail;
	}
	@Override
	public List<InvestDetail> parseArray(JSONArray jsonArray) {
		// Null or empty input gives null, not an empty list, and each element must be a JSON
		// object.
		List<InvestDetail> list = null;
		if (null != jsonArray && jsonArray.length() != 0) {
			list = new ArrayList<InvestDetail>();
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				InvestDetail detail = fromJson(jsonArray.optJSONObject(i));
				list.add(detail);
			}
		}
		return list;
	}
	
	public int getPeriods() {
		return periods;
	}
	public String getRepaymentDateText() {
		return repaymentDateText;
	}
	public void setRepaymentDateText(String repaymentDateText) {
		this.repaymentDateText = repaymentDateText;
	}
	public void setPeriods(int periods) {
		this.periods = periods;
	}
	public String getRepaymentMoney() {
		return repaymentMoney;
	}
	public void setRepaymentMoney(String repaymentMoney) {
		this.repaymentMoney = repaymentMoney;
	}
	public String getAccrualMonth() {
		return accrualMonth;
	}
	public void setAccrualMonth(String accrualMonth) {
		this.accrualMonth = accrualMonth;
	}
	public long getRepaymentDate() {
		return repaymentDate;
	}
	public void setRepaymentDate(long repaymentDate) {
		this.repaymentDate = repaymentDate;
	}
	public String getPrincipalMonth() {
		return principalMonth;
	}
	public void setPrincipalMonth(String principalMonth) {
		this.principalMonth = principalMonth;
	}
	public int getIsRepayment() {
		return isRepayment;
	}
	public void setIsRepayment(int isRepayment) {
		this.isRepayment = isRepayment;
	}
	public String getRepaymentTime() {
		return repaymentTime;
	}
	public void setRepaymentTime(String repaymentTime) {
		this.repaymentTime = repaymentTime;
	}
	
}
