/*
 * Holds shared request codes, the strings "true" and "false", and, in PermissionTag, short tag
 * strings that name permission kinds. LOCATION_REQUEST_CODE is defined through DEFAULT_INT_TWO, so
 * both equal 2.
 */
package com.huawei.cv81.nps.constant;

/**
 * 常量
 *
 */
public class Constants {
    public static final Integer DEFAULT_INT_TWO = 2;
    public static final Integer WRITE_READ_REQUEST_CODE = 1;
    public static final String FALSE = "false";
    public static final String TRUE = "true";
    /**
     * At 2 it stays distinct from WRITE_READ_REQUEST_CODE, which is 1.
     */
    public static final Integer LOCATION_REQUEST_CODE = DEFAULT_INT_TWO;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Constants() {
    }

    /**
     * These tags are public static fields without final, so they can be reassigned at run time.
     */
    public static class PermissionTag {
        /**
         * Phone permission.
         */
        public static String PHONE_PERMISSION = "phone";

        /**
         * mic permission.
         */
        public static String MIC_PERMISSION = "mic";

        /**
         * Camera permission.
         */
        public static String CAMERA_PERMISSION = "camera";

        /**
         * location permission.
         */
        public static String LOCATION_PERMISSION = "location";

        /**
         * storage permission.
         */
        public static String STORAGE_PERMISSION = "storage";

        /**
         * location and storage permission.
         */
        public static String LOCATION_STORAGE_PERMISSION = "location_storage";

        /**
         * CONTRACT_PERMISSION permission.
         */
        public static String CONTRACT_PERMISSION = "contract";

        public static String APPLICATION_INSTALL_PERMISSION = "application_install";
    }

}
