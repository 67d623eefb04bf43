package com.teltavik.account.inner.crypto;

import android.util.Base64;

import com.teltavik.crypt.CryptUtil;

/**
 * The account SDK's text ciphers: {@link #encrypt}/{@link #decrypt} with a key, and
 * {@link #encode}/{@link #decode}, which with an empty key only turn UTF-8 into Base64 and back.
 */
public class Codec {

    public static String getKey() {
        return CryptoConfig.getLogKey();
    }

    public static String encrypt(String text, String key) {
        return CryptUtil.encrypt(text, key);
    }

    /** Returns null when text does not decrypt with key. */
    public static String decrypt(String text, String key) {
        return CryptUtil.decrypt(text, key);
    }

    public static String encode(String text, String key) {
        if (key == null || key.length() == 0) {
            try {
                return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return encrypt(text, key);
    }

    /** Returns null when text was not made by encode with this key. */
    public static String decode(String text, String key) {
        if (key == null || key.length() == 0) {
            try {
                return new String(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
            } catch (Exception e) {
                return null;
            }
        }
        return decrypt(text, key);
    }
}
