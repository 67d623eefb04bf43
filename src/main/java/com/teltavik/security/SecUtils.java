package com.teltavik.security;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltavik.tools.PhoneInfoTools;

/**
 * Sends a player whose account has not set how phone-bill payments are confirmed to that setting.
 */
public class SecUtils {

    private static SecUtils instance;

    public static synchronized SecUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SecUtils();
        }
        return instance;
    }

    /** Opens the account's pay confirm setting for the pay mode that needs it. */
    public void verifyPayMode(Context context, int payMode) {
        PhoneInfoTools.openAccountPage(context, 2, new Handler(Looper.getMainLooper()));
    }
}
