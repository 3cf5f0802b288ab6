package com.cyvotia.android.model;

/**
 * The loan order being put together, kept in static fields between the loan screens (ULoan or
 * EducationStagingCredit, then the info upload, then CreditPreview). The screens keep the title in
 * orderPeriod, the loan pack id in orderDate, the term in orderMoney, the amount in orderTitle, the
 * monthly payment in orderStatus, the type ("0" loan, "1" course) in orderNo and the interest in
 * orderType. clear() empties it when the order is done; with no order every field is empty.
 */
public class CreditOrder {

	private static String orderPeriod = "";
	private static String orderDate = "";
	private static String orderMoney = "";
	private static String orderTitle = "";
	private static String orderStatus = "";
	private static String orderNo = "";
	private static String orderType = "";

	public static void clear() {
		orderPeriod = "";
		orderDate = "";
		orderMoney = "";
		orderTitle = "";
		orderStatus = "";
		orderNo = "";
		orderType = "";
	}

	/**
	 * The amount, which the screens keep through setOrderTitle.
	 */
	public static String getOrderAmount() {
		return orderTitle;
	}

	public static String getOrderDate() {
		return orderDate;
	}

	public static String getOrderNo() {
		return orderNo;
	}

	public static String getOrderPeriod() {
		return orderPeriod;
	}

	public static String getOrderMoney() {
		return orderMoney;
	}

	public static String getOrderStatus() {
		return orderStatus;
	}

	public static String getOrderType() {
		return orderType;
	}

	public static void setOrderPeriod(String orderPeriod) {
		CreditOrder.orderPeriod = orderPeriod;
	}

	public static void setOrderDate(String orderDate) {
		CreditOrder.orderDate = orderDate;
	}

	public static void setOrderMoney(String orderMoney) {
		CreditOrder.orderMoney = orderMoney;
	}

	public static void setOrderTitle(String orderTitle) {
		CreditOrder.orderTitle = orderTitle;
	}

	public static void setOrderStatus(String orderStatus) {
		CreditOrder.orderStatus = orderStatus;
	}

	public static void setOrderNo(String orderNo) {
		CreditOrder.orderNo = orderNo;
	}

	public static void setOrderType(String orderType) {
		CreditOrder.orderType = orderType;
	}
}
