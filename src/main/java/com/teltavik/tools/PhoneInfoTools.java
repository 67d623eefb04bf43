package com.teltavik.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.crypto.HashUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
        return HashUtil.digest(text);
    }

    /** The MD5 of the file at path, in lower-case hex; "" when it cannot be read. */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                digest.update(buffer, 0, n);
            }
            return HashUtil.hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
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
        return Build.BRAND + "|" + Build.MODEL;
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

    /** The identity of an anonymous player. */
    public static final String ANONYMOUS = "0000000000000000000";

    private static String payAccount = ANONYMOUS;

    private static UserInfo user() {
        AccountContext account = AccountContext.getInstance();
        return account == null || !account.isLoggedIn() ? null : account.session().getUserInfo();
    }

    /** The logged-in account's user id, {@link #ANONYMOUS} when nobody is logged in. */
    public static String getIdentityId(Context context) {
        UserInfo user = user();
        return user == null ? ANONYMOUS : user.getUserId();
    }

    public static String getUserId(Context context) {
        return getIdentityId(context);
    }

    /** Remembers who was logged in when a pay started. */
    public static void markPayAccount(Context context) {
        payAccount = getIdentityId(context);
    }

    /** Whether another account is logged in than when the pay started. */
    public static boolean isAccountChanged(Context context) {
        return !payAccount.equals(getIdentityId(context));
    }

    public static String getAccount(Context context) {
        UserInfo user = user();
        return user == null ? "" : user.getAccount();
    }

    public static String getNickname(Context context) {
        UserInfo user = user();
        return user == null ? "" : user.getNickname();
    }

    public static String getUserPortraitUrl(Context context) {
        UserInfo user = user();
        return user == null ? "" : user.getPortraitUrl();
    }

    /** The wo-coin balance in hundredths. */
    public static int getWobiBalance(Context context) {
        UserInfo user = user();
        return user == null ? 0 : user.getPoint();
    }

    /** "10" when the logged-in account has a bound phone, "0" otherwise. */
    public static String getBindState(Context context) {
        UserInfo user = user();
        return user != null && user.isPhoneBound() ? "10" : "0";
    }

    /** Whether the account has set how its phone-bill payments are confirmed. */
    public static boolean isVerified(Context context) {
        AccountContext account = AccountContext.getInstance();
        return account != null && account.isLoggedIn() && account.session().getVerifyTypeName().length() > 0;
    }

    /** Asks the account SDK to refresh the logged-in user. */
    public static void refreshAccountInfo(Context context) {
        AccountContext account = AccountContext.getInstance();
        if (account != null && account.isLoggedIn()) {
            account.queryUserInfo(null);
        }
    }

    /**
     * Opens an account screen: 1 login, 2 the pay confirm setting, 3 phone binding. The handler
     * hears the account SDK's message (arg1 0 when done).
     */
    public static void openAccountPage(Context context, int type, Handler handler) {
        AccountContext account = AccountContext.getInstance();
        if (account == null) {
            return;
        }
        if (type == 1) {
            account.login(context, handler);
        } else if (type == 2) {
            account.showCheckDialog(context, handler);
        } else {
            account.showNoticeDialog(context, true, handler);
        }
    }

    public static void openAccountCenter(Context context, Handler handler) {
        AccountContext account = AccountContext.getInstance();
        if (account != null) {
            account.enterUserCenter(context, handler);
        }
    }

    /** Whether the Alipay client is installed. */
    public static boolean isAlipayAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCardPaySupported() {
        return MultimodeConfig.isCardPayEnabled();
    }

    /** Phone fare is restricted when the check server sent request type "1". */
    public static boolean isPhonefareRestricted(Context context) {
        return "1".equals(SharedPrefUtils.prefs(context).getString("request_type", ""));
    }

    /** A prepaid card's password as it is typed: digits only, at most 20. */
    public static boolean isValidPasswordInput(String password) {
        return password.matches("\\d{0,20}");
    }

    public static boolean checkCardInput(String cardNo, String password, String money) {
        return cardNo.matches("\\d{10,20}") && password.matches("\\d{6,20}") && money.length() > 0;
    }

    /** The command of a password pay. */
    public static String getCommand() {
        return "PwdPay";
    }

    /** Shows the SDK's version and the SIM in a toast. */
    public static void handleLogoClick(Context context) {
        ToastUtils.showText(context, "UniPay " + MyApplication.version + " " + getImsi(context));
    }

    public static void hideSoftInput(Context context, View view) {
        if (view != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** A tablet-sized screen. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isOtherPayShown(Context context) {
        return MultimodeConfig.isOtherPayEnabled();
    }

    /** Whether the screen is upright now, whatever the activity asked for. */
    public static boolean isPortraitOtherPay(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Hundredths as yuan: 1234 gives "12.34". */
    public static String formatWobi(int hundredths) {
        return String.format(Locale.US, "%d.%02d", hundredths / 100, Math.abs(hundredths % 100));
    }

    /** Rounds to fen. */
    public static float roundMoney(float money) {
        return Math.round(money * 100) / 100f;
    }
}
