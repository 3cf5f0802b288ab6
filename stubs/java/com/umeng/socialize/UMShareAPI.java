/* Stand-in for Umeng's com.umeng.socialize.UMShareAPI (not rebuilt). No WeChat is reached: WeChat login
   answers onCancel (posted to the main looper, as the real SDK calls back later) unless an identity was
   given, by setWeixinIdentity(...) or by the system properties wechat.openid (and optional
   wechat.access_token); with one it answers onComplete with the keys the callers read. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.c.c_2;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;
	private static final UMShareAPI INSTANCE = new UMShareAPI();
	private static String openid;
	private static String accessToken;

	/** Gives (or, with a null openid, takes away) the WeChat identity the next logins answer with. */
	public static void setWeixinIdentity(String openid, String accessToken) {
		UMShareAPI.openid = openid;
		UMShareAPI.accessToken = accessToken;
	}

	public static UMShareAPI get(Context context) {
		return INSTANCE;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void doOauthVerify(Activity activity, c_2 platform, UMAuthListener listener) {
		String id = openid();
		Map<String, String> data = null;
		if (id != null) {
			data = new HashMap<>();
			data.put("openid", id);
			String token = openid != null ? accessToken : System.getProperty("wechat.access_token");
			data.put("access_token", token != null && !token.isEmpty() ? token : "wx-token-" + id);
		}
		answer(platform, ACTION_AUTHORIZE, data, listener);
	}

	public void getPlatformInfo(Activity activity, c_2 platform, UMAuthListener listener) {
		String id = openid();
		Map<String, String> data = null;
		if (id != null) {
			data = new HashMap<>();
			data.put("unionid", id);
			data.put("nickname", id);
			data.put("headimgurl", "");
		}
		answer(platform, ACTION_GET_PROFILE, data, listener);
	}

	private static String openid() {
		String id = openid != null ? openid : System.getProperty("wechat.openid");
		return id == null || id.isEmpty() ? null : id;
	}

	private static void answer(final c_2 platform, final int action, final Map<String, String> data,
			final UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (data != null) {
					listener.onComplete(platform, action, data);
				} else {
					listener.onCancel(platform, action);
				}
			}
		});
	}
}
