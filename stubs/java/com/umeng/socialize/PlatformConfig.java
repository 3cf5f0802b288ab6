/* Stand-in for Umeng's com.umeng.socialize.PlatformConfig (not rebuilt): the app keys are accepted and
   not used, as no platform is reached. */
package com.umeng.socialize;

public class PlatformConfig {
	public static void setWeixin(String appId, String appSecret) {
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
	}

	public static void setQQZone(String appId, String appKey) {
	}
}
