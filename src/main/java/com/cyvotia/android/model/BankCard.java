package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * A bank card of the user. Passed between screens in Intents (the "bankModel" and "bankModle"
 * extras), hence Serializable. bindStatus 0 is a card whose binding is not done.
 */
public class BankCard implements Serializable {

	private static final String TAG = "BankCard";
	private String bankId;//银行卡Id
	private String bankName;//银行名称
	private String bankLogo;//银行图标
	private String cardNum;//卡号
	private String phone;//预留手机号
	private int bindStatus;//绑定状态

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankLogo() {
		return bankLogo;
	}

	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(int bindStatus) {
		this.bindStatus = bindStatus;
	}
}
