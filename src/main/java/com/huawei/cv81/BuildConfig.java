package com.huawei.cv81;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.huawei.cv81";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final boolean DEV_MODE = false;
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 230322001;
    public static final String VERSION_NAME = "1.0.390.580";
}
