package com.huawei.cv81.utils.encryption;

import android.text.TextUtils;

import com.huawei.cv81.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes and masks device identifiers (MAC, package names) before they are compared or logged.
 */
public class MacEncryptUtils {
    private static final String TAG = "MacEncryptUtils";

    /**
     * SHA-256 of the text as lowercase hex (64 characters); "" for an empty text.
     */
    public static String encryptToSha256(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, "encryptToSha256: no SHA-256");
            return "";
        }
    }

    /**
     * The second half of the text, for logs; see LogUtils.toBackHalfString.
     */
    public static String toBackHalfString(String text) {
        return LogUtils.toBackHalfString(text);
    }
}
