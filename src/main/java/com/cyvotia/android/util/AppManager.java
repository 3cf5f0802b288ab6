/*
 * Fills the static AppInfo and DeviceInfo holders from the package manager, Build constants and
 * the telephony service. Both init methods call loadDeviceInfo. initDeviceInfo then derives a
 * hashed device id and saves it under the "phone_imei" preference, which is the value
 * loadDeviceInfo reads back. Exceptions inside the init methods' try blocks are only logged.
 */
package com.cyvotia.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.model.AppInfo;
import com.cyvotia.android.model.DeviceInfo;

/**
 * 类功能说明:设备信息的工具类
 */
public class AppManager {

    private static final String LOG_TAG = "AppManager";

    /**
     * 初始化应用版本信息
     *
     * @param context 上下文
     */
    public static void initAppInfo(Context context) {
        // Any exception, including a null metaData when the manifest declares none, lands in the
        // catch; fields set before it keep their values, and loadDeviceInfo is skipped.
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            AppInfo.channel = packageName;

            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            AppInfo.deviceId = metaData.getString("UMENG_CHANNEL");
            AppLog.error(LOG_TAG, "channelName == "+AppInfo.deviceId);

            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            AppInfo.versionName = pi.versionName; //应用本身版本名称
            AppInfo.minVersionCode = pm.getPackageInfo(packageName, 0).versionCode; //应用本身版本号

            loadDeviceInfo(context);
        } catch (Exception e) {
            AppLog.error(LOG_TAG, e.toString());
        }
    }

    /**
     * 初始化设备信息
     *
     * @param context 上下文
     */
    public static void initDeviceInfo(Context context) {
        // Runs first so that model, brand and OS version are set even when the telephony calls
        // below throw.
        loadDeviceInfo(context);

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            DeviceInfo.subscriberId = tm.getSubscriberId();

            // Hash input is the telephony device id ("null" if it returns null), then "69", then
            // each Build field's length mod 10; for example, a BRAND of "google" adds 6.
            DeviceInfo.imei = CommonUtil.md5(tm.getDeviceId()
                    + "69" //加几位预留的麻子
                    + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                    + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                    + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                    + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                    + Build.USER.length() % 10); //13 位

            ConfigPreferences.putString(MyApplication.getInstance(), "phone_imei", DeviceInfo.imei);

            AppLog.error(LOG_TAG, new DeviceInfo().toString());
        } catch (Exception e) {
            AppLog.error(LOG_TAG, e.toString());

            // The fallback id is the MD5 of the current time, so it differs on every failed run
            // and overwrites the saved one.
            DeviceInfo.imei = CommonUtil.md5(String.valueOf(System.currentTimeMillis()));
            ConfigPreferences.putString(MyApplication.getInstance(), "phone_imei", DeviceInfo.imei);
            AppLog.error(LOG_TAG, DeviceInfo.imei);
        }

    }

    public static void loadDeviceInfo(Context context) {
        // Empty string until initDeviceInfo has saved an id.
        DeviceInfo.imei = ConfigPreferences.getString(context, "phone_imei", "");
        DeviceInfo.model = Build.MODEL;
        DeviceInfo.brand = Build.BRAND;
        DeviceInfo.osVersion = Build.VERSION.RELEASE;
    }

}
