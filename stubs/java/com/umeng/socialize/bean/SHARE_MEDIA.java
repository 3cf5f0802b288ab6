/* Stand-in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA (not rebuilt): the platforms ShareHelper names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
