/*
 * Stores app settings in two private preference files: a singleton holds the "hwprint" file, and
 * the permission methods open "smarthome_permission" on each call through the context that
 * BaseUtil supplies. The typed helpers come in pairs, one taking a Context, which goes through
 * getInstance, and one taking an instance already obtained, and both read the same file. Each
 * getter returns a fixed default for a missing key, so a stored value equal to that default cannot
 * be told apart from an absent one. Most writes use apply, while clear and setPermissionValue use
 * commit.
 */
package com.huawei.cv81.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

/**
 * SharedPreferences工具类，实现了shared Preferences的轻量级读写操作
 *
 */
public class SharedPreferencesUtils {
    /**
     * Name of the separate permission file, kept apart from the "hwprint" file so that clear
     * leaves permission values untouched.
     */
    private static final String PERMISSION_FILE = "smarthome_permission";

    /**
     * Created by the first getInstance call and reused after that, so every later Context argument
     * is ignored.
     */
    private static SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * The "hwprint" preferences, opened once in the constructor and read or written by every
     * non-permission method.
     */
    private SharedPreferences mPreferences;

    private SharedPreferencesUtils(Context context) {
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences("hwprint", Context.MODE_PRIVATE);
        }
    }

    /**
     * Only the first caller's context is used to open the file; if the singleton already exists,
     * later calls return it without looking at their argument.
     */
    public static SharedPreferencesUtils getInstance(Context context) {
        if (sharedPreferencesUtils == null) {
            sharedPreferencesUtils = new SharedPreferencesUtils(context);
        }
        return sharedPreferencesUtils;
    }

    public static void clear(Context context) {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(context);
        SharedPreferences.Editor editor = sharedPreferencesUtils.mPreferences.edit();
        // Removes every key in "hwprint" only; the permission file is a different
        // SharedPreferences and is not affected.
        editor.clear();
        // commit writes synchronously on the calling thread, so the file is already empty on disk
        // when this method returns.
        editor.commit();
    }

    public static void putString(SharedPreferencesUtils sharedPreferencesUtils, String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after this call already sees the value.
        sharedPreferencesUtils.mPreferences.edit().putString(key, value).apply();
    }

    public static String getString(Context context,String key) {
        // A missing key yields an empty string, whereas getDefaultString yields "0" and the
        // three-argument overload uses the caller's default.
        return getInstance(context).mPreferences.getString(key, "");
    }

    public static String getDefaultString(Context context, String key) {
        return getInstance(context).mPreferences.getString(key, "0");
    }

    public static String getString(Context context, String key, String defString) {
        return getInstance(context).mPreferences.getString(key, defString);
    }

    public static void putString(Context context,String key, String value) {
        getInstance(context).mPreferences.edit().putString(key, value).apply();
    }

    public static String getString(SharedPreferencesUtils sharedPreferencesUtils, String key) {
        return sharedPreferencesUtils.mPreferences.getString(key, "");
    }

    public static int getInt(SharedPreferencesUtils sharedPreferencesUtils, String key) {
        // A missing key yields -1, so a stored -1 reads the same as no entry.
        return sharedPreferencesUtils.mPreferences.getInt(key, -1);
    }

    public static int getInt(Context context, String key) {
        return getInstance(context).mPreferences.getInt(key, -1);
    }

    public static void putInt(SharedPreferencesUtils sharedPreferencesUtils, String key, int value) {
        sharedPreferencesUtils.mPreferences.edit().putInt(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getInstance(context).mPreferences.edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getInstance(context).mPreferences.getLong(key, -1L);
    }

    public static void putLong(Context context, String key, long value) {
        getInstance(context).mPreferences.edit().putLong(key, value).apply();
    }

    public static void putLong(Context context, String key, String timeStamp) {
        // If parsing fails the stored value falls back to 0: "12345" stores 12345, while "abc" or
        // null logs the exception and stores 0.
        long longTime = 0;
        try {
            longTime = Long.parseLong(timeStamp);
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }
        getInstance(context).mPreferences.edit().putLong(key, longTime).apply();
    }

    public static long getLong(SharedPreferencesUtils sharedPreferencesUtils, String key) {
        return sharedPreferencesUtils.mPreferences.getLong(key, -1L);
    }

    public static void putLong(SharedPreferencesUtils sharedPreferencesUtils, String key, long value) {
        sharedPreferencesUtils.mPreferences.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(SharedPreferencesUtils sharedPreferencesUtils, String key) {
        // A missing key yields true, unlike getBooleanDefaultFalse.
        return sharedPreferencesUtils.mPreferences.getBoolean(key, true);
    }

    public static void putBoolean(SharedPreferencesUtils sharedPreferencesUtils, String key, boolean value) {
        sharedPreferencesUtils.mPreferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getInstance(context).mPreferences.getBoolean(key, true);
    }

    public static boolean getBooleanDefaultFalse(Context context, String key) {
        return getInstance(context).mPreferences.getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getInstance(context).mPreferences.edit().putBoolean(key, value).apply();
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        getInstance(context).mPreferences.edit().putStringSet(key, values).apply();
    }

    public static Set<String> getStringSet(Context context, String key) {
        // A missing key yields null rather than an empty set, so callers must check for null.
        return getInstance(context).mPreferences.getStringSet(key, null);
    }

    /**
     * 根据传入的key获取value
     *
     * @param key value关联的key
     * @param defValue 默认返回的value值
     * @return 查询到的value值
     */
    public static String getPermissionValue(String key, String defValue) {
        // A null or empty key returns the default without opening the permission file.
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        SharedPreferences sharedPreferences = getPermissionPreferences();
        // Null here means BaseUtil had no application context, so the default is returned.
        if (sharedPreferences == null) {
            return defValue;
        }
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * 设置 key-value值
     *
     * @param key value关联的key
     * @param value 对应key的value值
     */
    public static void setPermissionValue(String key, String value) {
        // A null value is ignored rather than stored, but an empty string is written normally.
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        SharedPreferences sharedPreferences = getPermissionPreferences();
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // Uses commit, so the write is on disk before the method returns.
        editor.commit();
    }

    /**
     * Opens the permission file on each call through the application context, so it does not
     * depend on the singleton having been created.
     */
    private static SharedPreferences getPermissionPreferences() {
        Context context = BaseUtil.getAppContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PERMISSION_FILE, Context.MODE_PRIVATE);
    }

}
