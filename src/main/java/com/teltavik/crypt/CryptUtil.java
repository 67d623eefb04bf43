package com.teltavik.crypt;

import android.util.Base64;

import com.teltavik.account.inner.crypto.HashUtil;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 with the MD5 of a text key, in URL-safe Base64, and HMAC-SHA1 in hex.
 */
public class CryptUtil {

    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), BASE64_FLAGS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when data is not text that encrypt made with this key. */
    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key));
            return new String(cipher.doFinal(Base64.decode(data, BASE64_FLAGS)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String hmac(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return HashUtil.hex(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }
}
