/*
 * Static fields shared by all code. The Build values are set once when the class loads; imei
 * starts empty and subscriberId starts null until assigned.
 */
package com.cyvotia.android.model;

import android.os.Build;

/**
 * 设备信息内存常量类, filled by util/AppManager.
 */
public class DeviceInfo {
	public static String imei = "";
	public static String subscriberId;
	public static String brand = Build.BRAND;
	public static String model = Build.MODEL;
	public static String deviceName = Build.MODEL;
	public static String osVersion = Build.VERSION.RELEASE;
	public static String systemVersion = Build.VERSION.RELEASE;
}
