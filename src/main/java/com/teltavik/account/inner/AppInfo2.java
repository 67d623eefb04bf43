package com.teltavik.account.inner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The recharge catalogue of the app: its amounts and the ways to pay them, as the server last
 * sent them.
 */
public class AppInfo2 {

    /** How long a catalogue is used before it is asked for again. */
    private static final long FRESH_MILLIS = 30 * 60 * 1000L;

    private static final Map<String, String> PAY_TYPE_NAMES = new HashMap<String, String>();
    static {
        PAY_TYPE_NAMES.put("1", "话费支付");
        PAY_TYPE_NAMES.put("3", "充值卡");
        PAY_TYPE_NAMES.put("5", "银行卡");
        PAY_TYPE_NAMES.put("11", "支付宝");
    }

    private String appId = "";
    private String appName = "";
    private String developerName = "";
    private String serviceTel = "";
    private long lastUpdated;
    private final Map<String, RechargePayItem> payItems = new LinkedHashMap<String, RechargePayItem>();
    private final Map<String, PayType> payTypes = new LinkedHashMap<String, PayType>();

    /** The name of a pay way by its id, "" for an unknown one. */
    public static String getPayTypeName(String typeId) {
        String name = PAY_TYPE_NAMES.get(typeId);
        return name == null ? "" : name;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public void setLastUpdated(long time) {
        this.lastUpdated = time;
    }

    public boolean isFresh() {
        return System.currentTimeMillis() - lastUpdated < FRESH_MILLIS;
    }

    public void addPayItem(RechargePayItem item) {
        payItems.put(item.getItemId(), item);
    }

    public RechargePayItem getPayItem(String itemId) {
        return payItems.get(itemId);
    }

    public void addPayType(PayType type) {
        payTypes.put(type.getTypeId(), type);
    }

    public PayType getPayType(String typeId) {
        return payTypes.get(typeId);
    }
}
