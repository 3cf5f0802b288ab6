/*
 * Has only a private tag constant; no fields or methods to use.
 */
package com.cyvotia.android.model;

public class SharePreferenceField {
	
	private static final String TAG = "SharePreferenceField";
}
