package com.huawei.imageutilities;

/**
 * Automatic generation file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.imageutilities";
    public static final String BUILD_TYPE = "debug";
}
