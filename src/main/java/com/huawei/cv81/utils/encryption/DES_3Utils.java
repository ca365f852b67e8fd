package com.huawei.cv81.utils.encryption;

import android.text.TextUtils;

import com.huawei.cv81.application.MyApplication;
import com.huawei.cv81.utils.LogUtils;
import com.huawei.cv81.utils.SharedPreferencesUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES for the locale and region values that the plug-in keeps in its preferences ("region",
 * "countryCode", "local_language*"): get3DesString encrypts to Base64 before storing,
 * getDe3DesString decrypts what was read. The key is made once per installation and kept in the
 * same preferences.
 */
public class DES_3Utils {
    private static final String TAG = "DES_3Utils";
    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final String KEY_PREF = "des3_key";

    /**
     * Returns "" when the value is null or cannot be encrypted.
     */
    public static String get3DesString(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            return Base64Utils.encode(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            LogUtils.e(TAG, "get3DesString failed");
            return "";
        }
    }

    /**
     * Returns "" for an empty value, or one that was not made by get3DesString with this
     * installation's key.
     */
    public static String getDe3DesString(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey());
            return new String(cipher.doFinal(Base64Utils.decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtils.e(TAG, "getDe3DesString failed");
            return "";
        }
    }

    private static synchronized SecretKeySpec getKey() throws GeneralSecurityException {
        String stored = SharedPreferencesUtils.getString(MyApplication.context, KEY_PREF);
        if (TextUtils.isEmpty(stored)) {
            stored = Base64Utils.encode(KeyGenerator.getInstance(ALGORITHM).generateKey().getEncoded());
            SharedPreferencesUtils.putString(MyApplication.context, KEY_PREF, stored);
        }
        return new SecretKeySpec(Base64Utils.decode(stored), ALGORITHM);
    }
}
