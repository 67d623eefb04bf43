/*
 * Reads an order id and an order time from JSON, both kept as strings and empty by default.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.ApiJsonCodec;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderInfo implements Serializable {
    /**
     * 订单id
     */
    private String orderId="";
    /*
     * 订单时间
     */
    private String orderTime="";
    /**
     * 获取订单号
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * Any Exception is printed and swallowed; if the time read fails, the id read just before it
     * stays assigned.
     */
    public void parseFromJson(JSONObject json) {
        try {
            orderId = ApiJsonCodec.getStringOrEmpty(json, "order_id");
            orderTime = ApiJsonCodec.getStringOrEmpty(json, "order_time");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取订单时间
     */
    public String getOrderTime() {
        return orderTime;
    }

}
