package com.teltavik.account.inner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One recharge in the user's records. Amounts are in fen; the values are wo-coin balances in
 * fen before and after the recharge, the discount the bonus coins it brought.
 */
public class RechargeItem implements AccountRecord {

    /** The states of a recharge order. */
    public static class RechargeState {
        public static final int PAY_SUCCESS = 1;
    }

    private String orderNo = "";
    private String payChannel = "";
    private int amount;
    private String description = "";
    private Date effectDate;
    private Date expireDate;
    private int startValue;
    private int endValue;
    private int state;
    private int discount;

    private static int toInt(String value) {
        try {
            return (int) Math.round(Double.parseDouble(value));
        } catch (Exception e) {
            return 0;
        }
    }

    private static Date toDate(String value) {
        for (String format : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
            try {
                return new SimpleDateFormat(format).parse(value);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setAmount(String amount) {
        this.amount = toInt(amount);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffectDate(String date) {
        this.effectDate = toDate(date);
    }

    public void setExpireDate(String date) {
        this.expireDate = toDate(date);
    }

    public void setStartValue(String value) {
        this.startValue = toInt(value);
    }

    public void setEndValue(String value) {
        this.endValue = toInt(value);
    }

    public void setState(String state) {
        this.state = toInt(state);
    }

    public void setDiscount(String discount) {
        this.discount = toInt(discount);
    }

    /** A record can be shown once it has an order number and a date. */
    public boolean checkValid() {
        return orderNo != null && orderNo.length() > 0 && effectDate != null;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getFee() {
        return amount;
    }

    /** The coins the payment itself brought: the balance change less the bonus. */
    public int getPayableValue() {
        return endValue - startValue - discount;
    }

    /** The bonus coins. */
    public int getBonusPoint() {
        return discount;
    }

    /** The order's state, see {@link RechargeState}. */
    public int getState() {
        return state;
    }

    /** The id of the pay way. */
    public String getPayWayId() {
        return payChannel;
    }

    /** The record's own name for the pay way. */
    public String getPayWayName() {
        return description;
    }

    public int getValue() {
        return getPayableValue();
    }

    public Date getDate() {
        return effectDate;
    }

    public String getLabel() {
        return description;
    }
}
