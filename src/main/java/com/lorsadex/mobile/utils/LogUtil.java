/*
 * Writes to Android's log at info, debug or error level. i takes any object and logs
 * String.valueOf of it, so null prints as "null".
 */
package com.lorsadex.mobile.utils;

import android.util.Log;

/**
 * The SDK's log lines, under one tag.
 */
public class LogUtil {
    private static final String TAG = "ChituSDK";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
