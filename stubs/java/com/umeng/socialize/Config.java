/* Stand-in for Umeng's com.umeng.socialize.Config (not rebuilt): the two static settings the code writes. */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
	public static boolean isloadUrl;
	public static Dialog dialog;
}
