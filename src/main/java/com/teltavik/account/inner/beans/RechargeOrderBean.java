package com.teltavik.account.inner.beans;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One recharge order as the server lists it.
 */
public class RechargeOrderBean implements Serializable {

    private String orderNo = "";
    private String payChannel = "";
    private String amount = "";
    private String description = "";
    private String effectDate = "";
    private String expireDate = "";
    private String startValue = "";
    private String endValue = "";
    private String state = "";
    private String discount = "";

    public void parseFromJson(JSONObject json) {
        orderNo = json.optString("order_no");
        payChannel = json.optString("pay_channel");
        amount = json.optString("amount");
        description = json.optString("description");
        effectDate = json.optString("effect_date");
        expireDate = json.optString("expire_date");
        startValue = json.optString("start_value");
        endValue = json.optString("end_value");
        state = json.optString("state");
        discount = json.optString("discount");
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getEffectDate() {
        return effectDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getStartValue() {
        return startValue;
    }

    public String getEndValue() {
        return endValue;
    }

    public String getState() {
        return state;
    }

    public String getDiscount() {
        return discount;
    }
}
