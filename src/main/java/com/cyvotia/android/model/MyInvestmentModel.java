/*
 * Models one investment order and parses it from JSON. parseObject and parseArray both use
 * parseMyInvestment, which builds a new instance, formats the creation time into a string through
 * DateUtils, and derives a display label from orderType with orderTypeLabel. The label is computed
 * once at parse time, so calling setOrderType afterwards does not update typeName.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;
import com.cyvotia.android.util.DateUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的投资
 */
public class MyInvestmentModel implements JsonParser, Serializable {

	private static final String TAG = "MyInvestmentModel";

	/**
	 * Returns parseMyInvestment's result as Object for the caller to cast.
	 */
	@Override
	public Object parseObject(JSONObject jsonObject) {

		return parseMyInvestment(jsonObject);
	}

	private String productId;
	/**
	 * 订单id
	 */
	private String orderId;

	/**
	 * 产品类型 0人人定投 1人人散标2助学体验 3 一键定投
	 */
	private int orderType;

	/**
	 * 钱
	 */
	private String money;

	/**
	 * 订单编号
	 */
	private String orderNo;

	/**
	 * 助学人
	 */
	private String aidPerson;

	/**
	 * 创建时间
	 */
	private String createTime;

	private String payAmount;

	/**
	 * 订单状态
	 */
	private int status;
	/**
	 * 产品类型名称，由orderType得出
	 */
	private String typeName;
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAidPerson() {
		return aidPerson;
	}

	public void setAidPerson(String aidPerson) {
		this.aidPerson = aidPerson;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Fields are read with the opt getters, so absent keys give empty strings or 0 instead of
	 * throwing; the argument itself must be non-null.
	 */
	public MyInvestmentModel parseMyInvestment(JSONObject jsonObject) {

		MyInvestmentModel myInvestmentModel = new MyInvestmentModel();
		myInvestmentModel.setOrderId(jsonObject.optString("orderId"));
		myInvestmentModel.setOrderType(jsonObject.optInt("orderType"));
		myInvestmentModel.setMoney(jsonObject.optString("money"));

		// createTime arrives as a long and is stored already formatted with the pattern yyyy-MM-dd
		// HH:mm. An absent key gives 0, which is still passed to formatDate.
		myInvestmentModel.setCreateTime(DateUtils.formatDate(
				jsonObject.optLong("createTime"), "yyyy-MM-dd HH:mm"));
		myInvestmentModel.setPayAmount(jsonObject.optString("payAmount"));
		myInvestmentModel.setStatus(jsonObject.optInt("status"));

		// Must run after setOrderType, because the label is taken from the new model's orderType.
		// A missing orderType reads as 0 and therefore gets the case-0 label rather than the empty
		// one.
		myInvestmentModel.setTypeName(orderTypeLabel(myInvestmentModel
				.getOrderType()));

		myInvestmentModel.setProductId(jsonObject.optString("productId"));
		myInvestmentModel.setOrderNo(jsonObject.optString("orderNo"));
		myInvestmentModel.setAidPerson(jsonObject.optString("aidPerson"));
		return myInvestmentModel;
	}

	/**
	 * Null or empty input returns null, not an empty list; otherwise the results keep array order,
	 * one per element.
	 */
	@Override
	public List<MyInvestmentModel> parseArray(JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.length() == 0)
			return null;
		List<MyInvestmentModel> myInvestmentModels = new ArrayList<MyInvestmentModel>();

		int size = jsonArray.length();

		for (int i = 0; i < size; i++) {
			myInvestmentModels.add(parseMyInvestment(jsonArray
					.optJSONObject(i)));
		}

		return myInvestmentModels;

	}

	/**
	 * Maps each of 0 to 3 to its fixed label; any other value, negative or above 3, leaves the
	 * initial empty string. For example, 2 gives the case-2 label and 7 gives an empty string.
	 */
	private String orderTypeLabel(int orderType) {

		String orderLabel = "";

		switch (orderType) {
		case 0:
			orderLabel = "人人定投";
			break;
		case 1:
			orderLabel = "人人散标";
			break;
		case 2:
			orderLabel = "助学体验";

			break;
		case 3:
			orderLabel = "一键定投";
			break;
		}

		return orderLabel;

	}
}
