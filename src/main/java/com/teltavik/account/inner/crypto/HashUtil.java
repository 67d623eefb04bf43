package com.teltavik.account.inner.crypto;

import java.security.MessageDigest;

/**
 * Hashes in lower-case hex: passwords and device ids by MD5, request signatures by SHA-256.
 */
public class HashUtil {

    /** The form in which a password is sent. */
    public static String encode(String password) {
        return hex("MD5", password);
    }

    /** The signature of text, with salt appended when there is one. */
    public static String hash(String text, String salt) {
        return hex("SHA-256", salt == null ? text : text + salt);
    }

    public static String digest(String text) {
        return hex("MD5", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Bytes in lower-case hex. */
    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
