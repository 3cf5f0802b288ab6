/*
 * Constant keys for share events, each equal to its own field name.
 */
package com.cyvotia.android.model;

/**
 * 分享统计事件的键
 */
public class ShareKeys {
	public static final String activityShare = "activityShare";
	public static final String endorsementShopShare = "endorsementShopShare";
	public static final String myEndorsementShare = "myEndorsementShare";
}
