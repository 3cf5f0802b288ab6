/* Stand-in for Umeng's com.umeng.socialize.UMAuthListener (not rebuilt): the login callback. */
package com.umeng.socialize;

import com.umeng.socialize.c.c_2;

import java.util.Map;

public interface UMAuthListener {
	void onComplete(c_2 platform, int action, Map<String, String> data);

	void onError(c_2 platform, int action, Throwable t);

	void onCancel(c_2 platform, int action);
}
