package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Facts about the phone, the app's pay config and the account, as the pay SDK needs them.
 */
public class PhoneInfoTools {

    private static final String PREFS = "unipay_phoneinfo";

    /** The app's setting {@code key} from its manifest meta-data; never null. */
    public static String getConfigValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** The app id as the order and SMS layouts carry it. */
    public static String convertAppId(String appId) {
        return appId == null ? "" : appId;
    }

    /** The service provider code that goes with an app id: its first five characters. */
    public static String getSpCode(String appId) {
        return appId == null ? "" : appId.substring(0, Math.min(5, appId.length()));
    }

    /** The current time as yyyyMMddHHmmss. */
    public static String getSdkTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String getPasswordMsgPrefix() {
        return "";
    }

    public static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** The MD5 of the file at path, in lower-case hex; "" when it cannot be read. */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isReportEnabled(Context context) {
        return true;
    }

    public static boolean isLoggedIn(Context context) {
        return AccountAPI.isLoggedIn();
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The SDK updates in full: there is no pre-update of a loaded SDK in this build. */
    public static boolean shouldPreUpdate(Context context) {
        return false;
    }

    /** Counts the pay successes of this app. */
    public static void recordPaySuccess(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt("pay_success", prefs.getInt("pay_success", 0) + 1).commit();
    }

    /** The SIM operator as a number (MCC and MNC), 0 when there is none. */
    public static int getPhoneInfoCode(Context context) {
        try {
            return Integer.parseInt(telephony(context).getSimOperator());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The SIM operator's name. */
    public static String getPhoneInfoText(Context context) {
        String name = telephony(context).getSimOperatorName();
        return name == null ? "" : name;
    }

    /** The phone's brand and model. */
    public static String getPhoneInfoDetail(Context context) {
        return android.os.Build.BRAND + "|" + android.os.Build.MODEL;
    }

    /** The phone number of the SIM, or null when it is not known. */
    public static String getPhoneInfoValue(Context context) {
        try {
            return telephony(context).getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
