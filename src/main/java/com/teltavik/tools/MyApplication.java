package com.teltavik.tools;

import android.util.Log;

/**
 * The pay SDK's version and its log.
 */
public class MyApplication {

    private static final String TAG = "UniPay";

    public static String version = "1.0.0";

    public static String versionCode = "100";

    public static void writeLog(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void writeLog(String tag, String msg) {
        Log.i(TAG + "-" + tag, String.valueOf(msg));
    }

    public static void writelog(String tag, String msg) {
        writeLog(tag, msg);
    }

    public static void writeLog_e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void writeException(Exception e) {
        Log.e(TAG, "exception", e);
    }

    /** Logs the step the SDK update has reached. */
    public static void update_output(String step) {
        writeLog("update", step);
    }
}
