package com.teltavik.account.inner.crypto;

/**
 * The cipher of the IMSI check and order-business requests: {@link Codec} with the network key.
 */
public class CipherUtil {

    public static String encrypt(String text) {
        return Codec.encrypt(text, CryptoConfig.getKey());
    }

    public static String decrypt(String text) {
        return Codec.decrypt(text, CryptoConfig.getKey());
    }
}
