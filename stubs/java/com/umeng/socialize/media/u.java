/* Stand-in for Umeng's Weibo share callback activity (WBShareCallBackActivity) under the obfuscated name
   com.umeng.socialize.media.u (not rebuilt): a plain Activity that closes at once, as no Weibo answers. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class u extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
