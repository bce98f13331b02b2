/*
 * Static shortcuts to android.util.Log; the one-argument e() logs under the fixed tag "Logger".
 */
package com.android.support;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
