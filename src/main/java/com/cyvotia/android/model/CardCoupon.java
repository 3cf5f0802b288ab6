package com.cyvotia.android.model;

import com.cyvotia.android.callback.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A card coupon (理财券): from the coupon lists and the sign-in points exchange. Put into an
 * Intent ("quan_model"), hence Serializable; the element type of the paged coupon list, hence
 * JsonParser. subType "1" makes parentCode a rate in percent, "2" an amount. enabled is not
 * read from JSON: it marks the coupon chosen on screen.
 */
public class CardCoupon implements JsonParser<CardCoupon>, Serializable {

	private static final String TAG = "CardCoupon";
	private String code;//券码
	private String name;//名称
	private String productId;//产品Id
	private String typeText;//类型说明
	private String parentCode;//面值或加息
	private String subType;//子类型
	private String imgUrl;//图片
	private long expireDate;//过期时间(毫秒)
	private int pointPrice;//兑换所需积分
	private boolean enabled;

	/**
	 * Required by JsonParser. Returns a new CardCoupon and leaves this one unchanged.
	 */
	@Override
	public CardCoupon parseObject(JSONObject json) {
		CardCoupon coupon = new CardCoupon();
		coupon.setCode(json.optString("code"));
		coupon.setName(json.optString("name"));
		coupon.setProductId(json.optString("productId"));
		coupon.setTypeText(json.optString("typeText"));
		coupon.setParentCode(json.optString("parentCode"));
		coupon.setSubType(json.optString("subType"));
		coupon.setImgUrl(json.optString("imgUrl"));
		coupon.setExpireDate(json.optLong("expireDate"));
		coupon.setPointPrice(json.optInt("pointPrice"));
		return coupon;
	}

	/**
	 * One CardCoupon per element, in order; an empty list (never null) for a missing or empty
	 * array. Elements that are not JSON objects are skipped. The paged list
	 * compares the size with the page size, so null must never come back.
	 */
	@Override
	public List<CardCoupon> parseArray(JSONArray jsonArray) {
		List<CardCoupon> list = new ArrayList<CardCoupon>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.optJSONObject(i);
				if (json != null) {
					list.add(parseObject(json));
				}
			}
		}
		return list;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTypeText() {
		return typeText;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	public int getPointPrice() {
		return pointPrice;
	}

	public void setPointPrice(int pointPrice) {
		this.pointPrice = pointPrice;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
