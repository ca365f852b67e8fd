/*
 * Collects NPS constants: storage keys, HTTP success codes, small integer defaults, error values,
 * survey endpoint path suffixes and string flags. NpsInfo uses DEVICE_SSID_VERSION_ONE and FALSE
 * as fallbacks for missing JSON fields.
 */
package com.huawei.cv81.nps.constant;

/**
 * nps常量
 *
 */
public class NpsConstants {
    /**
     * Key strings for stored NPS data, alongside NPS_PRIVACY and the other keys below.
     */
    public static final String NPS_SPECIAL_INFO = "nps_special_info";
    public static final String USER_AGREEMENT_INFO_SPEAKER = "user_agreement_info_speaker";

    /**
     * 请求成功
     */
    public static final int REQUEST_SUCCESS = 200;
    /**
     * Grid model base.
     */
    public static final int GRID_MODEL_BASE = 0;
    /**
     * http response
     */
    public static final int HTTP_REQUEST_SUCCESS = 200;

    /**
     * DB VALUE INT
     */
    public static final int DEFAULT_INT_VALUE = 0;
    /**
     * INT
     */
    public static final int DEFAULT_INT_ZERO = 0;
    /**
     * INT
     */
    public static final int DEFAULT_INT_ONE = 1;

    /**
     * INT
     */
    public static final int DEFAULT_INT_TWO = 2;

    /**
     * INT
     */
    public static final int DEFAULT_INT_THREE = 3;

    /**
     * INT
     */
    public static final int DEFAULT_INT_FOUR = 4;

    /**
     * INT
     */
    public static final int DEFAULT_INT_FIVE = 5;

    /**
     * Long zero, for comparisons against stored timestamps or counters held as long.
     */
    public static final long DEFAULT_LONG_ZERO = 0L;

    /**
     * string null
     */
    public static final String EMPTY_STRING = "";

    /**
     * Both this and ERROR_CODE_FAILED_NEGATIVE_ONE are -1, so a check against one also matches the
     * other.
     */
    public static final int INVALID_INDEX = -1;

    public static final int ERROR_CODE_FAILED_NEGATIVE_ONE = -1;

    /**
     * It has the same value as DEFAULT_INT_ZERO and DEFAULT_INT_VALUE.
     */
    public static final int CONSTANT_ZERO = 0;

    /**
     * NpsInfo.getInterval returns this string "14" when the interval field is null or empty.
     */
    public static final String DEVICE_SSID_VERSION_ONE = "14";

    /**
     * url 获取servey
     */
    public static final String URL_GET_SURVEY_SUFFIX = "ccpcmd/services/dispatch/secured/CCPC/EN/ccpcnps/getSurvey/1";
    /**
     * url 提交servey
     */
    public static final String URL_SUBMIT_SURVEY_SUFFIX = "ccpcmd/services/dispatch/secured/CCPC/EN/ccpcnps/submitSurvey/1";
    /**
     * url 获取间隔
     */
    public static final String URL_GET_INTERVAL_SUFFIX = "ccpcmd/services/dispatch/secured/CCPC/EN/ccpcnps/getIntervals/1";

    /**
     * Extra device name.
     */
    public static final String EXTRA_DEVICE_NAME = "deviceName";

    /**
     * Device privacy
     */
    public static final String NPS_PRIVACY = "nps_privacy";

    /**
     * Device nps survey content history bean
     */
    public static final String NPS_SURVEYCONTENTBEAN = "nps_surveyContentBean";

    /**
     * Submit nps survey response
     */
    public static final String NPS_SUBMIT_RESP = "nps_submit_resp";

    /**
     * These match Constants.TRUE and Constants.FALSE. NpsInfo.getCheckPrivacy returns FALSE when
     * the privacy field is null or empty.
     */
    public static final String TRUE = "true";

    public static final String FALSE = "false";

    /**
     * Keys for the question batch and the question location values.
     */
    public static final String QUESTION_BATCH = "question_batch";

    public static final String QUESTION_LOCATION = "question_location";

    /**
     * Comm result value
     */
    public static final int COMM_SUCCESS = 1;
    /**
     * The failure value that pairs with COMM_SUCCESS (1).
     */
    public static final int COMM_FAIL = 0;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private NpsConstants() {
    }

}
