/*
 * Builds signed request URLs whose payload is DES-encrypted with a key taken from the current
 * date. The constructor turns the date into an eight-digit string that serves as both the cipher
 * key and the signing salt. encrypt and decrypt share that key and hex-encode the ciphertext. sign
 * encrypts the data, hashes it with the salt and appends the query parameters to the base given at
 * construction. The key is fixed when the object is built, so an instance kept past midnight still
 * uses the earlier day's key.
 */
package com.huawei.cv81.web;

import com.google.gson.JsonObject;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class WebDecrypt {

    private String appId = "YOUR_APP_ID";

    private String algorithm = "DES";

    private String transformation = "DES/ECB/PKCS5Padding";

    private String whitePrintType;

    private String secret;

    private SecretKeySpec key;

    public WebDecrypt(String whitePrintType) {
        this.whitePrintType = whitePrintType;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one gives 1–12.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // 日期补零，组成 yyyyMMdd
        String monthText = month < 10 ? "0" + month : String.valueOf(month);
        String dayText = day < 10 ? "0" + day : String.valueOf(day);

        // With month 3 and day 7 the padded parts are "03" and "07", so the secret is always eight
        // ASCII digits, exactly the eight bytes a DES key needs.
        secret = new StringBuilder().append(String.valueOf(year)).append(monthText).append(dayText).toString();

        // 转成密钥
        key = new SecretKeySpec(secret.getBytes(), algorithm);
    }

    /**
     * Input must be even-length hex, or DecoderException is thrown; a ciphertext that is not a
     * multiple of eight bytes raises IllegalBlockSizeException.
     */
    public String decrypt(String decrypt)
            throws BadPaddingException, DecoderException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // 获取Cipher实例
        Cipher cip = Cipher.getInstance(transformation);

        // 初始化Cipher实例（DECRYPT 模式）
        cip.init(Cipher.DECRYPT_MODE, key);

        // 将密文解密成明文
        String decrypted = new String(cip.doFinal(Hex.decodeHex(decrypt)));

        System.out.println("decrypt: " + decrypted);

        return decrypted;
    }

    public String encrypt(String result)
            throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // 获取Cipher实例
        Cipher cip = Cipher.getInstance(transformation);

        // 初始化Cipher实例（ENCRYPT 模式）
        cip.init(Cipher.ENCRYPT_MODE, key);

        // 将明文加密成密文
        String d = Hex.encodeHexString(cip.doFinal(result.getBytes()));

        System.out.println("encrypt: " + d);

        return d;
    }

    public String sign(String result)
            throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        System.out.println("data: " + result);

        // The same millisecond value goes into both the signature and the URL, so a receiver can
        // recompute the hash.
        String timestamp = String.valueOf(System.currentTimeMillis());
        System.out.println("timestamp: " + timestamp);
        String pars = encrypt(result);
        // Field order and the secret on both ends must match the verifier exactly, since the
        // values are joined without separators.
        String sign = secret + "appid=" + appId + "pars=" + pars + "timestamp=" + timestamp + secret;
        System.out.println("md5: " + DigestUtils.md5Hex(sign));

        String url = whitePrintType + "?appid=" + appId + "&pars=" + pars + "&sign=" + DigestUtils.md5Hex(sign) + "&timestamp=" + timestamp;

        return url;
    }

    /**
     * Sends the fixed JSON {"redirectMethod":"toPrint(data)"} through sign.
     */
    public String run() throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        JsonObject o = new JsonObject();
        o.addProperty("redirectMethod", "toPrint(data)");
        return sign(o.toString());
    }
}
