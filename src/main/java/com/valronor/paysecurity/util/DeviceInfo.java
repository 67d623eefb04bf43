package com.valronor.paysecurity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.teltavik.tools.PhoneInfoTools;

/**
 * Device information helper.
 */
public class DeviceInfo {

    /**
     * Returns device brand.
     *
     * @return brand
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns the active network type.
     *
     * @param context application context
     * @return network type code
     */
    public static byte getActiveNetworkType(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return 0;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0x10;
        } else {
            return getNetworkType2(context);
        }
    }


    /**
     * Returns a coarse network category: 0 = none or unknown, 1 = wifi,
     * 2, 3 and 4 = mobile network classes.
     *
     * @param networkType network type code
     * @return network category
     */
    public static int getNetworkCategory(byte networkType) {
        int type = 0;
        switch (networkType) {
            case 0:
                type = 0;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                type = 3;
                break;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                type = 2;
                break;
            case 13:
                type = 4;
                break;
            case 16:
                type = 1;
                break;
        }
        return type;
    }

    /**
     * Checks whether the network is Wi-Fi.
     *
     * @param networkType network type code
     * @return true if Wi-Fi
     */
    public static boolean isWifi(byte networkType) {
        boolean is = false;
        if (getNetworkCategory(networkType) == 1) {
            is = true;
        }
        return is;
    }

    /**
     * Checks whether the network falls in mobile category 2.
     *
     * @param networkType network type code
     * @return true if category 2
     */
    public static boolean isMobileNetwork(byte networkType) {
        boolean is = false;
        if (getNetworkCategory(networkType) == 2) {
            is = true;
        }
        return is;
    }

    /**
     * Returns the network type from TelephonyManager.
     *
     * @param context application context
     * @return network type code
     */
    public static byte getNetworkType2(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (byte) manager.getNetworkType();
    }

    /**
     * Returns the device operator name.
     *
     * @param context application context
     * @return operator name
     */
    public static String getOperatorName(Context context) {
        if (context == null) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telephonyManager.getSubscriberId();
        String operator = "unknow";


        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                // 中国移动
                operator = "中国移动";
            } else if (imsi.startsWith("46001")) {
                // 中国联通
                operator = "中国联通";
            } else if (imsi.startsWith("46003")) {
                // 中国电信
                operator = "中国电信";
            }
        }

        return operator;
    }

    /**
     * Returns IMSI.
     *
     * @param context application context
     * @return imsi
     */
    public static String getImsi(Context context) {
        if (context == null) {
            return "";
        }

        return PhoneInfoTools.getImsi(context);
    }

    /**
     * Indicates the network is connected or connecting.
     *
     * @param context application context
     * @return true if connected
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    public static int getPhoneInfoCode(Context context){
        if (context == null) return 0;
        return PhoneInfoTools.getPhoneInfoCode(context);
    }

    public static String getPhoneInfoText(Context context){
        if (context == null) return "";
        return PhoneInfoTools.getPhoneInfoText(context);
    }

    public static String getPhoneInfoDetail(Context context){
        if (context == null) return "";
        return PhoneInfoTools.getPhoneInfoDetail(context);
    }

    public static String getPhoneInfoValue(Context context){
        if (context == null) return null;
        return PhoneInfoTools.getPhoneInfoValue(context);
    }


    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /** The phone type (0 none, 1 GSM, 2 CDMA, 3 SIP). */
    public static byte getSimType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return (byte) manager.getPhoneType();
    }

    /** The SIM's operator code (MCC and MNC), "" when there is none. */
    public static String getSimcardType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static String getImei(Context context) {
        return PhoneInfoTools.getImei(context);
    }

    public static String getMacAddress(Context context) {
        return PhoneInfoTools.getMacAddress(context);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
