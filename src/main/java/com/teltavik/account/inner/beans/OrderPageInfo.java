/*
 * Parses an order query response into a list of RechargeOrderBean and the PagingParam for that
 * page.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询返回的结构体
 */
public class OrderPageInfo implements Serializable {
    private List<RechargeOrderBean> orders = new ArrayList<RechargeOrderBean>();
    /**
     * Null until a parse succeeds, so getPaging can return null.
     */
    private PagingParam paging = null;

    public List<RechargeOrderBean> getOrders() {
        return orders;
    }

    /**
     * Builds the new list and paging in locals and assigns them only after every order and the
     * "paging_param" object have been read. A JSONException anywhere therefore leaves the previous
     * orders and paging both untouched, never half-updated. For example, if element 2 of "orders"
     * is not a JSON object, orders keeps its old contents, and paging stays null on a fresh
     * object.
     */
    public void parseFromJson(JSONObject json) {
        try {
            List<RechargeOrderBean> list = new ArrayList<RechargeOrderBean>();
            JSONArray orders = json.getJSONArray("orders");
            int orderCount = orders.length();
            for (int i = 0; i < orderCount; i++) {
                JSONObject ut = orders.getJSONObject(i);
                RechargeOrderBean orderInfo = new RechargeOrderBean();
                orderInfo.parseFromJson(ut);
                list.add(orderInfo);
            }
            JSONObject paging_param = json.getJSONObject("paging_param");
            final PagingParam _paging = new PagingParam();
            _paging.parseFromJson(paging_param);

            // Now assign returning result.
            this.orders = list;
            paging = _paging;
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取分页信息
     */
    public PagingParam getPaging() {
        return paging;
    }
}
