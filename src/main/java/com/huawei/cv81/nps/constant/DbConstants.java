/*
 * Holds the key strings for stored NPS values: the interval and when it was updated, the active
 * time, the search time and the dialog cancel time.
 */
package com.huawei.cv81.nps.constant;

/**
 * db键常量
 *
 */
public class DbConstants {
    public static final String DB_KEY_NPS_INTERVAL = "nps_interval";
    public static final String DB_KEY_NPS_INTERVAL_UPDATE_TIME = "nps_interval_update_time";
    public static final String DB_KEY_NPS_ACTIVE_TIME = "nps_active_time";
    public static final String DB_KEY_SEARCH_NPS_TIME = "search_nps_time";
    public static final String NPS_DIALOG_CANCEL_TIME = "nps_dialog_cancel_time";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private DbConstants() {
    }
}
