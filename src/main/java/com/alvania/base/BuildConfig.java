package com.alvania.base;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "opwg";
    public static final String LIBRARY_PACKAGE_NAME = "com.alvania.base";
    public static final int[] SERVER_TYPES = {0, 2};
    public static final int TYPE_All = 0;
    public static final int TYPE_IP = 3;
    public static final int TYPE_UNKNOWN = -1;
}
