/* Stand-in for Umeng's log switch under the obfuscated name com.umeng.socialize.utils.g (not rebuilt):
   the flag is kept and read by nothing. */
package com.umeng.socialize.utils;

public class g {
	public static boolean b;
}
