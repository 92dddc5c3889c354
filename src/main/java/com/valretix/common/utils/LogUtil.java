/*
 * Passes each call straight to android.util.Log at one of four levels, with tag and message
 * unchanged, so the tests can read the lines back by tag.
 */
package com.valretix.common.utils;

import android.util.Log;

/**
 * SDK 日志输出
 */
public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
