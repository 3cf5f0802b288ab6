package com.cyvotia.android.model;

import com.cyvotia.android.AppConfig;

/**
 * 应用信息内存常量类. util/AppManager fills it at start from the package; the build's values stand
 * until then. The update fields hold the server's last version answer.
 */
public class AppInfo {
	public static String channel = AppConfig.channel;
	/** 渠道号 (meta-data UMENG_CHANNEL), sent as fromId */
	public static String deviceId = AppConfig.channel;
	public static String versionName = AppConfig.versionName;
	public static int minVersionCode = AppConfig.versionCode;
	public static int updateType;
	public static String updateVersion;
	public static String updateContent;
	public static String downloadPath;
}
