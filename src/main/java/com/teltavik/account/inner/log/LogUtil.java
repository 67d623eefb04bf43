/*
 * Static logging entry points for the account code. The single-argument exception overloads pass
 * an empty message to their two-argument forms. Only the error form does anything: it prints the
 * stack trace and ignores the message.
 */
package com.teltavik.account.inner.log;

import com.teltavik.account.inner.tools.ext.VersionUtil;

/**
 * Message logging is switched off; only exceptions passed to logError are printed.
 */
public class LogUtil
{

    private static final String TAG = "WML_TEST_0_v" + VersionUtil.getVersion();

    public LogUtil()
    {
    }

    public static void logDebug(String msg)
    {
    }

    public static void logInfo(String msg)
    {
    }

    public static void logWarning(String msg)
    {
    }

    public static void logError(Exception ex)
    {
        logError(ex, "");
    }

    public static void logError(Exception ex, String msg)
    {
        ex.printStackTrace();
    }

    public static void logWarning(Exception ex)
    {
        logWarning(ex, "");
    }

    public static void logWarning(Exception ex, String msg)
    {
    }
}
