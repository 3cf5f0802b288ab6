/* Stand-in for Umeng analytics' MobclickAgent under the obfuscated name com.umeng.a.c_2 (not rebuilt):
   page starts/ends and events are only written to the Android log; nothing is sent anywhere. */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class c_2 {
	private static final String TAG = "UmengAnalytics";

	/** onPageStart */
	public static void a(String page) {
		Log.d(TAG, "page start " + page);
	}

	/** onPageEnd */
	public static void b(String page) {
		Log.d(TAG, "page end " + page);
	}

	/** onEvent */
	public static void a(Context context, String eventId, Map<String, String> params) {
		Log.d(TAG, "event " + eventId + " " + params);
	}
}
