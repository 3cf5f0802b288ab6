/*
 * Runs the parent class's onCreate and closes the activity if that call throws any Exception.
 */
package com.cyvotia.android;

import android.os.Bundle;

import com.umeng.socialize.media.u;

/**
 * 友盟分享微博Activity解决微博调起分享出错的问题
 */
public class WBShareActivity extends u {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			finish();
		}
	}
}
