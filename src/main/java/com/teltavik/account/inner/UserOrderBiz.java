package com.teltavik.account.inner;

/**
 * One business the user has ordered, with the date it took effect.
 */
public class UserOrderBiz {

    private final String bizCode;
    private final String effectDate;

    public UserOrderBiz(String bizCode, String effectDate) {
        this.bizCode = bizCode;
        this.effectDate = effectDate;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getEffectDate() {
        return effectDate;
    }
}
