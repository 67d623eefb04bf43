package com.teltavik.account.inner.crypto;

import com.teltavik.account.inner.ClassLoaderUtils;

import org.json.JSONObject;

/**
 * The account SDK's keys, read from the SDK's key config ({@link ClassLoaderUtils#getConfigJson()}).
 */
public class CryptoConfig {

    private static JSONObject config;

    public static synchronized void init() {
        try {
            config = new JSONObject(ClassLoaderUtils.getConfigJson());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(String name) {
        if (config == null) {
            init();
        }
        return config.optString(name);
    }

    /** The key of what goes over the network. */
    public static String getKey() {
        return key("des_net");
    }

    /** The key of the pay orders handed to the pay SDK. */
    public static String getPayKey() {
        return key("aes_pay");
    }

    /** The key of the update config. */
    public static String getConfigKey() {
        return key("des_update_cfg");
    }

    /** The key of stored values. */
    public static String getLogKey() {
        return key("des_log");
    }

    /** The info key in hex, four bytes to every eight digits. */
    public static String getKeyHex() {
        StringBuilder sb = new StringBuilder();
        for (char c : key("aes_inf").toCharArray()) {
            sb.append(String.format("%02x", c & 0xff));
        }
        while (sb.length() % 8 != 0) {
            sb.append("00");
        }
        return sb.toString();
    }
}
