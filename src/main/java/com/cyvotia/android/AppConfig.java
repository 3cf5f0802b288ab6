/*
 * Holds fixed build settings as compile-time constants: the debug flag, package name, build type,
 * distribution channel, and version code and name.
 */
package com.cyvotia.android;

/**
 * App配置
 */

public final class AppConfig {
    public static final boolean isDebug = false;
    public static final String packageName = "com.cyvotia.android";
    public static final String buildType = "release";
    public static final String channel = "yingyonghui";
    public static final int versionCode = 4;
    public static final String versionName = "1.0.4";
}
