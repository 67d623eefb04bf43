package com.teltavik.account.inner.tools.ext;

import android.util.Log;

import java.io.File;

/**
 * The account SDK's debug log.
 */
public class DebugLog {

    private static final String TAG = "AccountSDK";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** Logs the files under path. */
    public static void printPath(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                Log.d(TAG, file.getAbsolutePath());
                if (file.isDirectory()) {
                    printPath(file.getAbsolutePath());
                }
            }
        }
    }
}
