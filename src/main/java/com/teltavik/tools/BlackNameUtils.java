package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IMSIs that may not pay by phone fare, kept between runs.
 */
public class BlackNameUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("unipay_blacklist", Context.MODE_PRIVATE);
    }

    public static void setBlackUser(Context context, String imsi) {
        prefs(context).edit().putBoolean(imsi, true).commit();
    }

    public static void setNormalUser(Context context, String imsi) {
        prefs(context).edit().remove(imsi).commit();
    }

    public static boolean isBlacklisted(Context context, String imsi) {
        return prefs(context).getBoolean(imsi, false);
    }
}
