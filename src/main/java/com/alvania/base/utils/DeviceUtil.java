/*
 * Reads device identity from android.os.Build; the OS name is always the fixed text Android.
 */
package com.alvania.base.utils;

import android.os.Build;

public class DeviceUtil {
    public static String getOsName() {
        return "Android";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
