package com.valronor.paysecurity.util;

import android.content.Context;

/**
 * Static configuration for security-related parameters. The system property
 * {@code teltavik.push} ("host:port") points the push server elsewhere.
 */
public class AppConfig {
    /**
     * Returns the server port.
     *
     * @param context application context
     * @return server port
     */
    public static int getServerPort(Context context) {
        String push = System.getProperty("teltavik.push");
        return push == null ? 8064 : Integer.parseInt(push.substring(push.lastIndexOf(':') + 1));
    }

    /**
     * Returns the socket timeout in milliseconds.
     *
     * @return timeout in milliseconds
     */
    public static long getTimeoutMillis() {
        return 300_000;
    }

    /**
     * Returns the retry interval in milliseconds.
     *
     * @return retry interval in milliseconds
     */
    public static long getRetryIntervalMillis() {
        return 60_000;
    }

    /**
     * Returns the TCP connect timeout in milliseconds.
     *
     * @return connect timeout in milliseconds
     */
    public static long getConnectTimeoutMillis() {
        return 60_000;
    }

    /**
     * Returns the maximum file size.
     *
     * @return max file size in bytes
     */
    public static long getMaxFileSize() {
        return 1024 * 1024 * 10;
    }

    /**
     * Returns the application name.
     *
     * @return app name
     */
    public static String getAppName() {
        return "unipay";
    }

    /**
     * Returns the primary push host.
     *
     * @return push host
     */
    public static String getPushHost() {
        String push = System.getProperty("teltavik.push");
        return push == null ? "push.payservice.example" : push.substring(0, push.lastIndexOf(':'));
    }

    /**
     * Returns the backup push host.
     *
     * @return backup push host
     */
    public static String getPushHostBackup() {
        return "push.payservice.example";
    }
}
