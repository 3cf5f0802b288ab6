/* Stand-in for Umeng's WeChat callback activity (WXCallbackActivity) under the obfuscated name
   com.umeng.socialize.h.b.a_2 (not rebuilt): a plain Activity that closes at once, as no WeChat answers. */
package com.umeng.socialize.h.b;

import android.app.Activity;
import android.os.Bundle;

public class a_2 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
