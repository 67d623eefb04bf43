package com.teltavik.tools;

import com.teltavik.account.inner.beans.multimode.MultimodeParams;
import com.teltavik.beans.GameBaseBean;
import com.teltavik.beans.PayValueBean;

/**
 * The pay SDK's shared state: the game's pay config, the current order, the pay switches and
 * the pay servers' addresses.
 * <p>
 * The system property {@code teltavik.server} (for example {@code http://127.0.0.1:8090})
 * points every server the SDK names at one other server; the HTTP clients apply it through
 * {@link #server(String)} at each request.
 */
public class MultimodeConfig {

    public static String cardPayUrl = "http://pay.example/cardpay";
    public static String orderServerUrl = "http://pay.example/order/";
    public static String xiangzuanUrl = "http://pay.example/xiangzuan";
    public static String gatewayHost = "http://pay.example";
    public static String checkServerUrl = "http://pay.example/check/";
    public static String updateResultUrl = "http://pay.example/update/result?";
    public static String updateCheckUrl = "http://pay.example/update/check?";
    public static String pwdPayUrl = "http://pay.example/pwdpay?";
    public static String pointPayUrl = "http://vip.example/point/";
    public static String alipayUrl = "http://pay.example/alipay";
    public static String uniPay3rdUrl = "http://pay.example/unipay3rd?";
    public static String pay19Url = "http://pay.example/pay19";

    private static GameBaseBean gameBaseBean;
    private static PayValueBean payValueBean;
    private static String fidvac;
    private static String imsi = "";
    private static String payType = "";
    private static String payState = "";
    private static String returnUrl = "";
    private static boolean updatePending;

    private static boolean otherPayEnabled;
    private static boolean chinaUnicomEnabled;
    private static boolean chinaMobileEnabled;
    private static boolean chinaTelecomEnabled;
    private static boolean unicomMoneyEnabled = true;
    private static boolean alipayEnabled = true;
    private static boolean cardPayEnabled = true;
    private static boolean bankCardEnabled = true;

    private static MultimodeParams params;
    private static String deviceId = "";

    private static GameBaseBean savedConfig;
    private static PayValueBean savedMode;

    /**
     * Returns the url, with its scheme, host and port replaced by the {@code teltavik.server}
     * system property when that is set.
     */
    public static String server(String url) {
        String server = System.getProperty("teltavik.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int start = url.indexOf("://");
        int end = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (end < 0 ? "" : url.substring(end));
    }

    /** The account SDK's values; those it has fill what the pay config lacks. */
    public static void setParams(MultimodeParams value) {
        params = value;
        if ((fidvac == null || fidvac.length() == 0) && value.fidvac.length() > 0) {
            fidvac = value.fidvac;
        }
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static GameBaseBean getGameBaseBean() {
        return gameBaseBean;
    }

    public static void setGameBaseBean(GameBaseBean bean) {
        gameBaseBean = bean;
    }

    public static PayValueBean getPayValueBean() {
        return payValueBean;
    }

    public static void setPayValueBean(PayValueBean bean) {
        payValueBean = bean;
    }

    public static String getFidvac() {
        return fidvac;
    }

    public static void setFidvac(String value) {
        fidvac = value;
    }

    public static String getImsi() {
        return imsi;
    }

    public static void setImsi(String value) {
        imsi = value;
    }

    public static String getPayType() {
        return payType;
    }

    public static void setPayType(String type) {
        payType = type;
    }

    public static void setPayState(String state) {
        payState = state;
    }

    public static String getSdkVersion() {
        return MyApplication.version;
    }

    public static String getReturnUrl() {
        return returnUrl;
    }

    public static void setUpdatePending(boolean pending) {
        updatePending = pending;
    }

    /** Keeps the game's config and order while an order of the SDK's own runs in their place. */
    public static void saveConfig() {
        savedConfig = gameBaseBean;
        savedMode = payValueBean;
    }

    public static GameBaseBean getSavedConfig() {
        return savedConfig;
    }

    public static PayValueBean getSavedMode() {
        return savedMode;
    }

    public static void restoreConfig(GameBaseBean config) {
        if (config != null) {
            gameBaseBean = config;
            savedConfig = null;
        }
    }

    public static void restoreConfig(PayValueBean mode) {
        if (mode != null) {
            payValueBean = mode;
            savedMode = null;
        }
    }

    /** Limited mode, when the other pay methods are switched off, offers only Alipay and wo-coin. */
    public static boolean isLimitedMode() {
        return !otherPayEnabled;
    }

    /** Phone fare can be offered when an operator's pay is switched on. */
    public static boolean isPhonefareEnabled() {
        return chinaUnicomEnabled || chinaMobileEnabled || chinaTelecomEnabled;
    }

    public static boolean isOtherPayEnabled() {
        return otherPayEnabled;
    }

    public static void setOtherPayEnabled(boolean enabled) {
        otherPayEnabled = enabled;
    }

    public static void setChinaUnicomEnabled(boolean enabled) {
        chinaUnicomEnabled = enabled;
    }

    public static void setChinaMobileEnabled(boolean enabled) {
        chinaMobileEnabled = enabled;
    }

    public static void setChinaTelecomEnabled(boolean enabled) {
        chinaTelecomEnabled = enabled;
    }

    public static void setUnicomMoneyEnabled(boolean enabled) {
        unicomMoneyEnabled = enabled;
    }

    public static boolean isAlipayEnabled() {
        return alipayEnabled;
    }

    public static void setAlipayEnabled(boolean enabled) {
        alipayEnabled = enabled;
    }

    public static boolean isCardPayEnabled() {
        return cardPayEnabled;
    }

    public static void setCardPayEnabled(boolean enabled) {
        cardPayEnabled = enabled;
    }

    public static boolean isBankCardEnabled() {
        return bankCardEnabled;
    }

    public static void setBankCardEnabled(boolean enabled) {
        bankCardEnabled = enabled;
    }
}
