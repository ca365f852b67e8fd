/*
 * Rebuilds an AES key at runtime and uses it to decrypt a ciphertext stored in the class. decrypt
 * joins two literal fragments with two parts from DeviceContents, scrambles the result through
 * decy with the two hex constants, hex-encodes it and passes it to AesCbc.decrypt. getBaseRef
 * exposes the same scrambling for any input.
 */
package com.huawei.cv81.cipher;

import com.huawei.cv81.content.DeviceContents;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;

import java.nio.charset.Charset;

/**
 * 白盒加密代码
 */
public class WhiteBoxEncrypt {
    private static final String FORE_PART = "7d8681fc7c4ede090ac0bfb2d8a2d723";

    private static final String BACK_PART = "bb66ac728f703710b500dac546bcefcf";

    private static final Charset charset = Charset.forName("UTF-8");

    private static int LEFT_FOOT = 7;

    private static int RIGHT_FOOT = 4;

    private WhiteBoxEncrypt() {
    }

    /**
     * 由各部分拼出密钥，再用 AES-CBC 解密内置密文
     *
     * @return 解密结果
     */
    public static String decrypt() {
        String mainKey = "F|U&;YD" + "44E5ff\\" + DeviceContents.getMiddlePart() + DeviceContents.getEndPart();
        // string2Hex writes each scrambled char as unpadded hex, so chars below 16 give one digit
        // and the key length depends on the data.
        String oriKey = string2Hex(decy(mainKey, FORE_PART, BACK_PART));
        return AesCbc.decrypt(
                "02e050f4f71170dcdbbcd092cf445a83d0d2002503f958465e1172a50e9c8f49cb78c596c44006d552143dacc7791fd3128"
                        + "791cc0fe73fb73b38d0718105eaf062022e13ca625fc7d73a7992c10cacf14b1786a263adefabc36b815b033f7b00",
                oriKey);
    }

    public static String getBaseRef(String rand) {
        return decy(rand, FORE_PART, BACK_PART);
    }

    // 循环左移、异或、循环右移、再异或
    private static String decy(String hi, String bef, String aft) {
        String c = moveLeft(hi, RIGHT_FOOT);
        String d = getEncrypt(c, aft);
        String e = moveRight(d, LEFT_FOOT);
        return getEncrypt(e, bef);
    }

    // 循环左移
    private static String moveLeft(String hi, int foot) {
        char[] a = hi.toCharArray();
        char[] b = hi.toCharArray();
        for (int i = 0; i < a.length; i++) {
            // Index i moves to i - foot, wrapping the first foot chars to the end; with foot 4 and
            // length 10, index 2 lands at 8.
            int gap = i - foot;
            if (gap < 0) {
                b[a.length - foot + i] = a[i];
            } else {
                b[gap] = a[i];
            }
        }
        return new String(b);
    }

    // 循环右移
    private static String moveRight(String hi, int foot) {
        char[] a = hi.toCharArray();
        char[] b = hi.toCharArray();
        for (int i = 0; i < a.length; i++) {
            // Index i moves to i + foot, wrapping past the end; with foot 7 and length 10, index 5
            // lands at 2.
            int gap = i + foot;
            if (gap >= a.length) {
                b[gap - a.length] = a[i];
            } else {
                b[gap] = a[i];
            }
        }
        return new String(b);
    }

    private static String getEncrypt(String hi, String bef) {
        byte[] key = bef.getBytes();
        byte[] b = hi.getBytes(charset);
        for (int i = 0, len = b.length; i < len; i++) {
            // Each byte is XORed with every key byte in turn, so the net effect is one XOR with
            // the XOR of all key bytes, whatever their order.
            for (int j = 0, keyLen = key.length; j < keyLen; j++) {
                b[i] = (byte) (key[j] ^ b[i]);
            }
        }
        return new String(b);
    }

    private static String string2Hex(String uuid) {
        String value = "";
        for (int i = 0; i < uuid.length(); i++) {
            value += Integer.toHexString(uuid.charAt(i));
        }
        return value;
    }
}
