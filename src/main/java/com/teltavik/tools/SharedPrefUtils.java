package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings the check server gives the pay SDK, kept between runs.
 */
public class SharedPrefUtils {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("unipay_settings", Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value == null ? "" : value).commit();
    }

    public static void saveMoNumber(Context context, String number) {
        put(context, "mo_number", number);
    }

    public static void saveUpNumber(Context context, String number) {
        put(context, "up_number", number);
    }

    public static void saveOpenPopWindow(Context context, String open) {
        put(context, "open_pop_window", open);
    }

    public static void saveRequestType(Context context, String type) {
        put(context, "request_type", type);
    }

    public static void savePayFee(Context context, String fee) {
        put(context, "pay_fee", fee);
    }

    public static void saveFirstFunctionFlag(Context context, int flag) {
        prefs(context).edit().putInt("first_function_flag", flag).commit();
    }

    public static void saveSecondFunctionFlag(Context context, int flag) {
        prefs(context).edit().putInt("second_function_flag", flag).commit();
    }

    public static void saveLastPrecheckTime(Context context, long time) {
        prefs(context).edit().putLong("last_precheck_time", time).commit();
    }

    public static void savePhone(Context context, String phone) {
        put(context, "phone", phone);
    }

    public static void savePicInfo(Context context, String isShowPic, String landUrl, String portUrl, String showTime, String md5) {
        prefs(context).edit().putString("pic_show", isShowPic).putString("pic_land_url", landUrl)
            .putString("pic_port_url", portUrl).putString("pic_showtime", showTime).putString("pic_md5", md5).commit();
    }

    public static void savePaymentChannels(Context context, Integer first, Integer second, Integer third, Integer fourth) {
        prefs(context).edit().putInt("payment_channel_1", first).putInt("payment_channel_2", second)
            .putInt("payment_channel_3", third).putInt("payment_channel_4", fourth).commit();
    }

    /** How phone fare is paid: 1 confirm, 2 image code, 3 SMS code, 6 password; 4 and 5 hide it. */
    public static int getPhonefarePayMode(Context context) {
        return prefs(context).getInt("first_function_flag", 1);
    }

    /** 1 when the account prompt is to be shown. */
    public static int getAccountPromptFlag(Context context) {
        return prefs(context).getInt("second_function_flag", 0);
    }

    /** Which prepaid-card pay the check server asks for: 4 or 5. */
    public static int getCardPayVersion(Context context) {
        try {
            return Integer.parseInt(prefs(context).getString("request_type", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Which promo page follows a paid order (1-4), 0 for none: the precheck's pop-window flag. */
    public static int getOpenPopWindow(Context context) {
        String open = prefs(context).getString("open_pop_window", "0");
        return open.matches("[1-4]") ? Integer.parseInt(open) : 0;
    }

    /** The number pay SMS are sent to. */
    public static String getUpNumber(Context context) {
        return prefs(context).getString("up_number", "");
    }

    /** The price (fen) the last precheck gave for the order it was sent; "" when none. */
    public static String getPayFee(Context context) {
        return prefs(context).getString("pay_fee", "");
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString("phone", "");
    }
}
