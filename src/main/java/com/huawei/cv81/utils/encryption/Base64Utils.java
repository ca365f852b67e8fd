package com.huawei.cv81.utils.encryption;

import android.util.Base64;

/**
 * Base64 without line breaks, as stored in the preferences (the serial number "sn", which is also
 * used as part of preference keys).
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * An empty string gives an empty array.
     */
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
