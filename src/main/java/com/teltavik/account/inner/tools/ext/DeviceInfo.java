package com.teltavik.account.inner.tools.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone as the account SDK sees it (SIMs, ids, network), the checks on what a user types,
 * and the SDK's images, which are loaded by file name from the app's assets.
 */
public class DeviceInfo {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /** An IMSI is 15 digits and not all zeros. */
    public static boolean isValidImsi(String imsi) {
        return imsi != null && imsi.matches("\\d{15}") && !imsi.matches("0+");
    }

    /** A mobile number is 11 digits starting with 1. */
    public static boolean isValidPhone(Context context, String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** An account is a mobile number or 4 to 20 letters, digits and underscores. */
    public static boolean isValidAccount(Context context, String account) {
        return isValidPhone(context, account) || (account != null && account.matches("\\w{4," + getAccountMaxLength(context) + "}"));
    }

    /** Whether the phone the IMSI check gave for this SIM is a mobile number. */
    public static boolean matchesImsi(Context context, String phone) {
        return isValidPhone(context, phone);
    }

    public static int getPhoneMaxLength(Context context) {
        return 11;
    }

    public static int getAccountMaxLength(Context context) {
        return 20;
    }

    public static int getNameMaxLength(Context context) {
        return 16;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMSI of the SIM in slot; "" when the slot is empty. */
    public static String getImsi(Context context, int slot) {
        try {
            SubscriptionManager subscriptions = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = subscriptions.getActiveSubscriptionInfoForSimSlotIndex(slot);
            if (info == null) {
                return slot == 0 ? getImsi(context) : "";
            }
            String imsi = telephony(context).createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return slot == 0 ? getImsi(context) : "";
        }
    }

    public static String getDefaultImsi(Context context) {
        return getImsi(context);
    }

    /** The SIM's serial number, "" when there is none. */
    public static String getSimId(Context context) {
        try {
            String id = telephony(context).getSimSerialNumber();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    /** "brand|model|Android release". */
    public static String getClientInfo(Context context) {
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    /** The first IPv4 address of this phone that is not loopback, "" when there is none. */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /** "wifi", "mobile" or "none". */
    public static String getAccessType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** Events are logged while the phone has a network to upload them with. */
    public static boolean isLogEnabled(Context context) {
        return !"none".equals(getAccessType(context));
    }

    /** The account SDK does not update itself. */
    public static boolean isUpdateEnabled() {
        return false;
    }

    /** Phone-bill pay, and so its settings, needs a SIM. */
    public static boolean isPhoneBillPayEnabled(Context context) {
        return isValidImsi(getImsi(context));
    }

    /**
     * The image named fileName in the app's assets; a ".9.png" name gives a nine-patch. Null
     * when there is no such asset.
     */
    public static Drawable getDrawable(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            byte[] chunk = bitmap.getNinePatchChunk();
            if (fileName.endsWith(".9.png") && chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), fileName);
            }
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        }
    }
}
