/*
 * Wraps one SharedPreferences file named "config", opened in private mode, behind static typed
 * getters and setters. Most methods open the file lazily into a static field on first use, using
 * whichever Context is passed, and reuse that handle on every later call. The long accessors
 * instead open the file on each call and do not touch the field. Every write commits
 * synchronously, and the bulk writers commit once per entry rather than once per batch.
 */
package com.cyvotia.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;

public class ConfigPreferences {

	/**
	 * Filled by the first call to any method except the long accessors; once set, the Context
	 * argument of those methods only matters if the field is null.
	 */
	private static SharedPreferences preferences;

	public static void putString(Context context, String key, String value) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = preferences.edit();
		// The boolean returned by commit is dropped here, so the caller cannot tell whether the
		// value was stored; putLong is the only writer that returns it.
		editor.putString(key, value).commit();
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		return preferences.getString(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * The local variable shadows the static field, so this method never fills or reads the cached
	 * handle.
	 */
	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences preferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static long getLong(Context context, String key) {
		// An absent key yields -1, so a stored -1 looks the same as a missing key; call
		// getLongOrDefault to pick another fallback.
		return getLongOrDefault(context, key, -1);
	}

	public static long getLongOrDefault(Context context, String key, long v) {
		SharedPreferences preferences = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return preferences.getLong(key, v);
	}

	public static void putFloat(Context context, String key, float value) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, value).commit();
	}

	public static float getFloat(Context context, String key, float defaultValue) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		return preferences.getFloat(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		return preferences.getBoolean(key, defaultValue);
	}

	public static void remove(Context context, String key) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key).commit();
	}

	public static void putStringArrays(Context context, String[] keys,
			String[] values) {
		// Emptiness is tested before the length match, so keys of length 0 and values of length 2
		// get the first message, not the mismatch one.
		if (keys.length == 0 || values.length == 0) {
			throw new IllegalArgumentException(
					"keys'length or values'lenght not is zero");
		} else if (keys.length != values.length) {
			throw new IllegalArgumentException(
					"keys'lenght not equals values'lenght");
		} else {
			// Each pair gets its own editor and commit; with keys {"a","b"} and values {"1","2"}
			// this makes two separate writes, and a failure on the second leaves "a" stored.
			for (int i = 0; i < keys.length; i++) {
				if (preferences == null) {
					preferences = context.getSharedPreferences("config",
							Context.MODE_PRIVATE);
				}
				preferences.edit().putString(keys[i], values[i]).commit();
			}
		}
	}

	public static void putStringMap(Context context, Map<String, String> map) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		// A raw Iterator, so each key needs a cast; a null map value goes to putString, which
		// SharedPreferences treats as removing that key.
		Iterator iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			preferences.edit().putString(key, map.get(key)).commit();
		}
	}

	public static void putIntMap(Context context, Map<String, Integer> map) {
		if (preferences == null) {
			preferences = context.getSharedPreferences("config",
					Context.MODE_PRIVATE);
		}
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			// map.get(key) is unboxed to int, so a null value throws NullPointerException at that
			// key while keys committed earlier stay written.
			preferences.edit().putInt(key, map.get(key)).commit();
		}
	}
}
