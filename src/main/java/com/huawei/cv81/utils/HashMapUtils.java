/*
 * Reads typed values out of raw HashMaps, converting the few value types each getter accepts and
 * falling back to a default, to null or to an empty list otherwise.
 */
package com.huawei.cv81.utils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * HashMap工具类
 *
 */
@SuppressWarnings("unused")
public class HashMapUtils {
    private static final String TAG = "HashMapUtils-";

    /**
     * 获得map中key对应的value
     *
     * @param map          map
     * @param key          map的key
     * @param defaultValue 默认值
     * @return map中key对应的value
     */
    public static int getInt(HashMap map, String key, int defaultValue) {
        // A missing key and a null value both log and return defaultValue. Strings go through
        // Integer.parseInt, so "3.5" or "abc" throw NumberFormatException. Doubles truncate toward
        // zero: 2.9 gives 2 and -2.9 gives -2. Any other type, such as a Long, logs and returns
        // the default.
        int value = defaultValue;
        Object valueObject = map.get(key);
        if (valueObject == null) {
            LogUtils.e(TAG, "map does not contain this key: " + key + ", return " + value);
            return value;
        }
        if (valueObject instanceof String) {
            value = Integer.parseInt(valueObject.toString());
        } else if (valueObject instanceof Double) {
            value = ((Double) valueObject).intValue();
        } else if (valueObject instanceof Integer) {
            value = (Integer) valueObject;
        } else {
            LogUtils.e(TAG, "valueObject is not String or Double or Integer, return " + value);
        }
        return value;
    }

    /**
     * 获得map中key对应的value
     *
     * @param map          map
     * @param key          map的key
     * @param defaultValue 默认值
     * @return map中key对应的value
     */
    public static boolean getBoolean(HashMap map, String key, boolean defaultValue) {
        boolean isTrue = defaultValue;
        Object valueObject = map.get(key);
        if (valueObject == null) {
            return isTrue;
        }
        // Only a Boolean object counts. The string "true" returns defaultValue, and nothing is
        // logged.
        if (valueObject instanceof Boolean) {
            return (boolean) valueObject;
        } else {
            return isTrue;
        }
    }

    public static String getString(HashMap map, String key) {
        return getValue(map, key, String.class);
    }

    public static ArrayList getArray(HashMap map, String key) {
        // A missing key returns null and a value that is not a list returns an empty list. An
        // ArrayList comes back as the same object, so changes to it show in the map. JSONArray is
        // checked before List because fastjson's JSONArray is itself a List, and it and other
        // lists are copied.
        Object valueObject = map.get(key);
        ArrayList cameraSupportedResolution = null;
        if (valueObject == null) {
            LogUtils.e(TAG, "map does not contain key = " + key);
            return null;
        }
        if (valueObject instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) valueObject;
            List javaList = jsonArray.toJavaList(Object.class);
            cameraSupportedResolution = new ArrayList(javaList);
        } else if (valueObject instanceof ArrayList) {
            cameraSupportedResolution = (ArrayList) valueObject;
        } else if (valueObject instanceof List) {
            List valueList = (List) valueObject;
            cameraSupportedResolution = new ArrayList(valueList);
        } else {
            cameraSupportedResolution = new ArrayList();
        }
        return cameraSupportedResolution;
    }


    @SuppressWarnings("unchecked")
    private static <T> T getValue(HashMap map, String key, Class<T> clz) {
        Object object = map.get(key);
        checkInstance(object, clz);
        return (T) object;
    }

    private static boolean checkInstance(Object object, Class clz) {
        // True only for a non-null value that is not an instance of clz.
        return object != null && !clz.isInstance(object);
    }
}
