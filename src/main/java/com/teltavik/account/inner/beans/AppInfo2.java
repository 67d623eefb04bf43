/*
 * Parses a JSON response describing an app's payment setup: name, developer, service phone, id,
 * package text, a list of purchasable items and a list of payment types. parseFromJson reads the
 * scalar fields first. It then builds OrderItem and PayTypeInfo objects from the two arrays,
 * logging each one's describe() output as it goes. The three stages have separate try blocks, so a
 * failure in one leaves what the other stages read in place. describe() gives a one-line summary
 * that shows the lists only as counts.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.ApiJsonCodec;
import com.teltavik.account.inner.log.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付信息的返回值定义。
 */
public class AppInfo2 implements Serializable {
    /**
     * 应用名称
     */
    private String appName = "";
    /**
     * 开发商名称
     */
    private String developerName = "";
    /**
     * 客服电话
     */
    private String serviceTel = "";
    /**
     * 应用ID
     */
    private String appId = "";
    /**
     * 套餐内容
     */
    private String actionDesc = "";
    /**
     * 商品列表<br />
     * 数据格式：{"cons_item_id/cons_item_name/pay_fee"}
     */
    private List<OrderItem> items = new ArrayList<OrderItem>();
    /**
     * 支付方式列表。支付方式由多个带映射信息的数组组成。
     */
    private List<PayTypeInfo> payTypes = new ArrayList<PayTypeInfo>();

    public String getAppName() {
        return appName;
    }

    /**
     * Items and pay types are appended to the current lists rather than replacing them. Only the
     * first stage catches every Exception; the two array stages catch only JSONException.
     */
    public void parseFromJson(JSONObject json) {
        try {
            appName = ApiJsonCodec.getStringOrEmpty(json, "app_name");
            developerName = ApiJsonCodec.getStringOrEmpty(json, "developer_name");
            serviceTel = ApiJsonCodec.getStringOrEmpty(json, "service_tel");
            appId = ApiJsonCodec.getStringOrEmpty(json, "app_id");
            actionDesc = ApiJsonCodec.getStringOrEmpty(json, "action_desc");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getJSONArray throws if "items" is absent or not an array, which skips the whole loop. A
        // failure on element i ends the loop there, and elements 0 to i-1 stay added.
        try {
            JSONArray itemsArray = json.getJSONArray("items");
            int itemCount = itemsArray.length();
            for (int i = 0; i < itemCount; i++) {
                JSONObject item = itemsArray.getJSONObject(i);
                OrderItem orderItem = new OrderItem();
                orderItem.parseFromJson(item);
                items.add(orderItem);
                LogUtil.logInfo(String.format("item: %s", orderItem.describe()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same pattern for "pay_type_list": each element becomes a PayTypeInfo, whose own parser
        // reads its mapping array.
        try {
            JSONArray typesArray = json.getJSONArray("pay_type_list");
            int typeCount = typesArray.length();
            for (int i = 0; i < typeCount; i++) {
                JSONObject itemJson = typesArray.getJSONObject(i);
                PayTypeInfo payType = new PayTypeInfo();
                payType.parseFromJson(itemJson);
                payTypes.add(payType);
                LogUtil.logInfo(String.format("type: %s", payType.describe()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * 获取本应用可以购买的商品列表。
     *
     * @return 可以购买的商品列表
     */
    public List<OrderItem> getItems() {
        return items;
    }

    public List<PayTypeInfo> getPayTypes() {
        return payTypes;
    }

    /**
     * actionDesc is left out. With 3 items and 2 pay types the tail reads
     * "item.s(3),pay_type_list.s(2),}", keeping the comma before the closing brace.
     */
    public String describe() {
        String desc = "{";
        desc += String.format("app_name(%s),", appName);
        desc += String.format("developer_name(%s),", developerName);
        desc += String.format("service_tel(%s),", serviceTel);
        desc += String.format("app_id(%s),", appId);
        desc += String.format("item.s(%d),", items.size());
        desc += String.format("pay_type_list.s(%d),", payTypes.size());

        desc += "}";

        return desc;
    }
}
