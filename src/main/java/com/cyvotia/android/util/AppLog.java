/*
 * Wraps android.util.Log so that each call logs only when LOG_LEVEL is at or below that call's
 * level. With LOG_LEVEL set to NONE (6), every check fails; for example, error tests 6 <= 5.
 * Changing LOG_LEVEL to WARN would let warn and error through while verbose, debug and info stay
 * silent.
 */
package com.cyvotia.android.util;

import android.util.Log;

/**
 * 日志扩展类
 *
 */
public class AppLog {

    // 日志分级，分为VERBOSE, DEBUG, INFO, WARN 和 ERROR. VERBOSE 为最低，ERROR 为最高，NONE 不输出日志
    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    /**
     * NONE sits above ERROR, so using it as LOG_LEVEL blocks every level.
     */
    private static final int NONE = 6;

    // 设置日志的初始级别
    private static final int LOG_LEVEL = NONE;

    public static void verbose(String tag, String msg) {
        if (LOG_LEVEL <= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (LOG_LEVEL <= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (LOG_LEVEL <= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (LOG_LEVEL <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (LOG_LEVEL <= ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs only the throwable under the tag, with no message text.
     */
    public static void warn(String tag, Throwable tr) {
        if (LOG_LEVEL <= WARN) {
            Log.w(tag, tr);
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= VERBOSE) {
            Log.v(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= INFO) {
            Log.i(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= WARN) {
            Log.w(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL <= ERROR) {
            Log.e(tag, msg, tr);
        }
    }
}
