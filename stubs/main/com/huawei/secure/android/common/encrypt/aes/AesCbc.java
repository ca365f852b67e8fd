package com.huawei.secure.android.common.encrypt.aes;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the AES-CBC helper of an outside security library (not part of this project):
 * AES-CBC with PKCS#5 padding from javax.crypto. The call takes no IV, so the IV travels with the
 * data: the hex content is the 16-byte IV followed by the cipher text. The key is hex too (16, 24
 * or 32 bytes). Content or a key that does not fit gives "".
 */
public class AesCbc {
    private static final int IV_LENGTH = 16;

    public static String decrypt(String content, String key) {
        try {
            byte[] data = hexToBytes(content);
            if (data.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hexToBytes(key), "AES"),
                    new IvParameterSpec(data, 0, IV_LENGTH));
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not hex");
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }
}
