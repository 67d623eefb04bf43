package com.valronor.paysecurity.util;

import android.util.Base64;

import com.teltavik.account.inner.crypto.HashUtil;

/**
 * Text ciphers for the push client's files: the packet payload cipher over UTF-8, in Base64,
 * and an MD5 hash for file names.
 */
public class StringUtils {

    private static final XxteaCipher cipher = new XxteaCipher();

    public static String encrypt(String text) throws Exception {
        return Base64.encodeToString(cipher.encrypt(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        if (text.length() == 0) {
            return "";
        }
        return new String(cipher.decrypt(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    public static String hash(String text) {
        return HashUtil.digest(text);
    }
}
