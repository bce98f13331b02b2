/*
 * Forwards messages to android.util.Log at error or debug level, all under one tag, so every line
 * can be filtered by it.
 */
package com.alvania.base.utils;

import android.util.Log;

import com.alvania.base.AppDriveEnv;

/**
 * App log; writes only while AppDriveEnv.OPEN_LOG is on.
 */
public class LogDriveVpnUtils {
    private static final String TAG = "DriveVpn";

    public static void e(String msg) {
        if (AppDriveEnv.INSTANCE.getOPEN_LOG()) Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        // Log.e appends the throwable's stack trace.
        if (AppDriveEnv.INSTANCE.getOPEN_LOG()) Log.e(TAG, msg, tr);
    }

    public static void d(String msg) {
        if (AppDriveEnv.INSTANCE.getOPEN_LOG()) Log.d(TAG, msg);
    }
}
