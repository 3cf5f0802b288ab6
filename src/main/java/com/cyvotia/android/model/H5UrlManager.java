/*
 * Builds page addresses on top of Constants.BASE and user query strings from the static fields of
 * UserAccount and AppInfo. appendQuery joins a query onto a URL with the right ? or & separator.
 * The nested AuthUrls rebuilds two authorization addresses from the host part of BASE, with its
 * scheme put back.
 */
package com.cyvotia.android.model;

public class H5UrlManager {

	private static final String TAG = "H5UrlManger";
	
	//用户协议
	public static final String USER_AGREEMENT_URL = Constants.BASE + "/img/protocol/yhfwxy.htm";
	//隐私声明
	public static final String PRIVACY_PROTOCOL_URL = Constants.BASE + "/img/protocol/ysxy.htm";
	public static final String LC_SB_PROTOCOL_URL = Constants.BASE + "/img/protocol/lcsbxy.html";
	public static final String LC_DT_PROTOCOL_URL = Constants.BASE + "/img/protocol/lcdtxy.html";
	public static final String LC_ZXTY_PROTOCOL_URL = Constants.BASE + "/img/protocol/lczxtyxy.html";
	public static final String STUDENT_PROTOCOL_URL = Constants.BASE + "/img/protocol/xsjkxy.html";
	public static final String JZBM_PROTOCOL_URL = Constants.BASE + "/img/protocol/jzbmxy.html";
	//优惠券详情
	public static final String COUPON_DETAIL_URL = Constants.BASE + "/rrzx_h5/couponDetail.html";
	
	public static String getUserQuery() {
		// Values are joined as they are, with no URL encoding, and the version name follows And
		// with no separator.
		return "userId=" + UserAccount.userId 
				+ "&unionId=" + UserAccount.unionId 
				+ "&openId=" + UserAccount.openId 
				+ "&from=And" + AppInfo.versionName;
	}
	
	public static String getUserQueryLowerCase(int type) {
		return "userid=" + UserAccount.userId 
				+ "&unionid=" + UserAccount.unionId 
				+ "&openid=" + UserAccount.openId 
				+ "&from=And" + AppInfo.versionName;
	}
	
	/**
	 * 在URL后添加字串
	 */
	public static String appendQuery(String url,String query) {
		// Examples: (page.htm, x=1) gives page.htm?x=1; (page.htm?y=2, x=1) gives
		// page.htm?y=2&x=1; (page.htm?, x=1) gives page.htm?x=1; (page.htm, &x=1) gives
		// page.htm?x=1.
		String newUrl = "";
		// 已经存在问号
		if (url.contains("?")) {
			if (query.startsWith("&")) {
				newUrl = url + query;
			} else if (url.endsWith("?")) {
				newUrl = url + query;
			} else {
				newUrl = url + "&" + query;
			}
		} else {
			if (query.startsWith("&")) {
				newUrl = url + "?" + query.substring(1);
			} else {
				newUrl = url + "?" + query;
			}
		}
		return newUrl;
	}
	
	public static class AuthUrls {

		public static String HOST = "";
		
		static {
			// Static initializers run in textual order, so this block must stay above the two URL
			// fields; below them, the URLs would be built while HOST was still empty.
			HOST = Constants.BASE.replaceFirst("^https?://", "");
		}

		public static final String SUPPORT_HIM_AUTH_URL = (Constants.BASE.startsWith("https://") ? "https://" : "http://") + HOST + "/portal-weixin/supportHimAuthCode?myId=";

		public static final String GROUP_AUTH_URL = (Constants.BASE.startsWith("https://") ? "https://" : "http://") + HOST + "/portal-weixin/zhuXueGroupAuthCode?groupId=";
		
	}
	
}
