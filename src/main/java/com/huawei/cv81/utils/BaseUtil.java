/*
 * Static helpers for device, display and locale data: the application context and its window
 * manager, display metrics, the status bar height, language tags, a country code, and a region
 * code read from the privacy statement URL. The language and country helpers prefer a value stored
 * in shared preferences, passed through DES_3Utils.getDe3DesString, and otherwise fall back to
 * device settings. getCountryCode supplies the country part of both language tags.
 */
package com.huawei.cv81.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.http.JavaContact;
import com.huawei.cv81.utils.encryption.DES_3Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class BaseUtil {
    /**
     * 判断业务包属于哪个区域,没有进行网络请求前（没有成功接口隐私说明链接）返回 “无区域”，进行过网络请求成功后返回实际的区域
     */
    public static final int AREA_NO = 0;
    /**
     * Values 1 to 4 are returned by getCountryArea when the privacy statement URL contains the
     * matching substring.
     */
    public static final int AREA_DOMESTIC = 1;
    public static final int AREA_EUROPEAN = 2;
    public static final int AREA_ASIA_AFRICA_LATIN = 3;
    public static final int AREA_RUSSIA = 4;


    private static final String DIMEN = "dimen";
    private static final String ANDROID = "android";
    private static final String STATUS_BAR_HEIGHT = "status_bar_height";

    /**
     * Fallback status bar height in dp, converted to pixels by Util.dp2px when the resource lookup
     * fails.
     */
    private static final int STATUS_BAR_ERROR_HEIGHT = 25;

    /**
     * Returns null when there is no application context or the system service is not a
     * WindowManager.
     */
    public static WindowManager getWindowManager() {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        Object systemService = context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        return systemService instanceof WindowManager ? (WindowManager) systemService : null;
    }

    public static Context getAppContext() {
        return MyApplication.getInstances().getApplicationContext();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // A null context gets the DisplayMetrics back unfilled; otherwise the default display
        // writes its metrics into it.
        if (context == null) {
            return displayMetrics;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * 获取系统状态栏高度
     *
     * @param context Context
     * @return 获取定义在dimens.xml中的状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Starts from the dp fallback and keeps it for a null context, null resources, or an
        // identifier of 0, which getIdentifier returns when the resource does not exist.
        int sbar = Util.dp2px(STATUS_BAR_ERROR_HEIGHT);
        if (context == null) {
            return sbar;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return sbar;
        }
        int sbar_id = resources.getIdentifier(STATUS_BAR_HEIGHT, DIMEN, ANDROID);
        if (sbar_id > 0) {
            sbar = resources.getDimensionPixelSize(sbar_id);
        }
        return sbar;
    }

    private static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * Returns the stored "local_language1" value after DES_3Utils.getDe3DesString, or else joins
     * language and country with an underscore, e.g. "zh" and "CN" give "zh_CN".
     */
    public static String getLocaleLanguage(Context context) {
        String localLanguage = SharedPreferencesUtils.getString(context, "local_language1");
        if (TextUtils.isEmpty(localLanguage)) {
            localLanguage = getLanguage() + "_" + getCountryCode(context);
        } else {
            localLanguage = DES_3Utils.getDe3DesString(localLanguage);
        }
        return localLanguage;
    }

    /**
     * Same as getLocaleLanguage but reads "local_language2" and joins with a hyphen, e.g. "zh-CN".
     */
    public static String getTestLanguage(Context context) {
        String localLanguage = SharedPreferencesUtils.getString(context, "local_language2");
        if (TextUtils.isEmpty(localLanguage)) {
            localLanguage = getLanguage() + "-" + getCountryCode(context);
        } else {
            localLanguage = DES_3Utils.getDe3DesString(localLanguage);
        }
        return localLanguage;
    }

    /**
     * 获取业务包所在区域
     *
     * @return 返回数据0：没有区域（没有执行过网络请求），1:国内区，2:欧盟，3:亚非拉，4:俄罗斯
     */
    public static int getCountryArea() {
        // Substrings are checked in a fixed order and the first hit wins, so a URL containing both
        // "drcn" and "dre" counts as domestic; a null or unmatched URL gives AREA_NO.
        String url = JavaContact.getPrivacyStatementUrl();
        if (url != null) {
            if (url.contains("drcn")) {
                return AREA_DOMESTIC;
            }
            if (url.contains("dra")) {
                return AREA_ASIA_AFRICA_LATIN;
            }
            if (url.contains("dre")) {
                return AREA_EUROPEAN;
            }
            if (url.contains("drru")) {
                return AREA_RUSSIA;
            }
        }
        return AREA_NO;
    }


    public static String getCountryCode(Context context) {
        // Lookup order: stored "countryCode" through DES_3Utils.getDe3DesString, the configuration
        // locale's country, the SIM country, the CDMA property or network country, and finally
        // "CN".
        String countryCode = SharedPreferencesUtils.getString(context, "countryCode");
        if (!TextUtils.isEmpty(countryCode)) {
            return DES_3Utils.getDe3DesString(countryCode);
        }

        // Reads the first configured locale on API 24 and later and the older single locale field
        // before that; a non-empty country is upper-cased and returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.toUpperCase();
        }
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phone != null) {
            countryCode = phone.getSimCountryIso();
            // Only a two-character ISO code is accepted, e.g. "cn" becomes "CN"; an empty or
            // missing value moves on to the next source.
            if (countryCode != null && countryCode.length() == 2)
                return countryCode.toUpperCase();
            if (phone.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // CDMA 手机不支持取得Country ISO, 需要根据当前网络运营商ID来判断
                countryCode = getCDMACountryIso();
            } else {
                countryCode = phone.getNetworkCountryIso();
            }
            if (countryCode != null && countryCode.length() == 2)
                return countryCode.toUpperCase();
        }
        return "CN";
    }

    //一些CDMA特有得方法
    @SuppressLint("PrivateApi")
    private static String getCDMACountryIso() {
        // Calls the hidden static SystemProperties.get(String) by reflection; the Class object
        // passed as receiver is ignored because the method is static.
        String systemProperties = "android.os.SystemProperties";
        String methodGetMobileCountry = "get";
        String methodReturnType = String.class.getName();
        String methodParameterType = methodReturnType;
        String parameterValue = "ro.cdma.home.operator.numeric";

        String mobileCountryCode = null;
        try {
            Class<?> systemPropertiesClass = Class.forName(systemProperties);
            Class<?> parameterTypes[] = {Class.forName(methodParameterType)};
            Method getMethod = systemPropertiesClass.getMethod(methodGetMobileCountry, parameterTypes);
            Object returnValue = getMethod.invoke(systemPropertiesClass, parameterValue);
            mobileCountryCode = (String) returnValue;
            // Keeps the first three digits; a null property value, one shorter than three
            // characters, or a non-numeric one lands in the empty catch and the method returns
            // null.
            mobileCountryCode = mobileCountryCode.substring(0, 3);
            int mcc = Integer.parseInt(mobileCountryCode);
            // Looks the number up in a fixed table of two-letter codes, where four values map to
            // "US"; anything not listed returns null.
            return mcc == 619 ? "SL" :
                    mcc == 204 ? "NL" :
                    mcc == 232 ? "AT" :
                    mcc == 634 ? "SD" :
                    mcc == 262 ? "DE" :
                    mcc == 255 ? "UA" :
                    mcc == 247 ? "LV" :
                    mcc == 283 ? "AM" :
                    mcc == 330 ? "PR" :
                    mcc == 434 ? "UZ" :
                    mcc == 460 ? "CN" :
                    mcc == 455 ? "MO" :
                    mcc == 450 ? "KR" :
                    mcc == 311 ||
                            mcc == 312 ||
                            mcc == 310 ||
                            mcc == 316 ? "US" :
                    mcc == 414 ? "MM" : null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException | StringIndexOutOfBoundsException | NumberFormatException e) {
        }
        return null;
    }

    public static String convertArrays2Str(String[] arrays) {

        // Null or empty input gives null rather than an empty string; otherwise elements are
        // joined with no separator, e.g. {"a", "b"} gives "ab", and a null element appends "null".
        if (arrays == null || arrays.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (String s : arrays) {
            sb.append(s);
        }
        return sb.toString();
    }
}
