/*
 * Holds one credit brand row as plain fields with getters and setters and no logic. Serializable
 * lets it be written into an Intent or Bundle.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

/**
 * A credit brand row. brandId 1 marks it sold out.
 */
public class CreditBrand implements Serializable {

	private static final String TAG = "CreditBrand";
	/**
	 * Doubles as the status flag, where 1 means sold out. An unset int reads 0.
	 */
	private int brandId;
	private String brandLogo;
	private String brandUrl;
	private String brandDesc;
	private String brandTag;

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getBrandLogo() {
		return brandLogo;
	}

	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}

	public String getBrandUrl() {
		return brandUrl;
	}

	public void setBrandUrl(String brandUrl) {
		this.brandUrl = brandUrl;
	}

	public String getBrandDesc() {
		return brandDesc;
	}

	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}

	public String getBrandTag() {
		return brandTag;
	}

	public void setBrandTag(String brandTag) {
		this.brandTag = brandTag;
	}
}
