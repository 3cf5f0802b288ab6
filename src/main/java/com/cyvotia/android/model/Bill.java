/*
 * Holds a bill's name, total and instalment list as plain fields. The setter stores the given list
 * itself, not a copy. Because the class is Serializable, every EachBill in the list must also be
 * serializable for serialization to succeed.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A bill: a name, a total and its instalments (EachBill).
 */
public class Bill implements Serializable {

	private static final String TAG = "Bill";
	private String billName;//账单名称
	private String total;//总额
	private List<EachBill> eachBills;//分期

	public String getBillName() {
		return billName;
	}

	public void setBillName(String billName) {
		this.billName = billName;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<EachBill> getEachBills() {
		return eachBills;
	}

	public void setEachBills(List<EachBill> eachBills) {
		this.eachBills = eachBills;
	}
}
