/* Stand-in for Umeng's SHARE_MEDIA platform enum under the obfuscated name com.umeng.socialize.c.c_2
   (not rebuilt): only the platform the code names. */
package com.umeng.socialize.c;

public enum c_2 {
	WEIXIN
}
