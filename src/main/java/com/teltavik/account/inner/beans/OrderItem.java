/*
 * Represents one purchasable item from the app info response: item id, phone id, name, fee and
 * reward points, all kept as strings. parseFromJson fills the fields, toLimitInfo copies all five
 * into a new RechargePayItem, and describe renders a log line.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.RechargePayItem;
import com.teltavik.account.inner.log.ApiJsonCodec;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem implements Serializable {
    private String consItemId = "";
    private String consPhoneId = "";
    private String consItemName = "";
    private String payFee = "";
    private String rewardPoint = "";

    /**
     * Returns a new RechargePayItem on each call, copying the field values as strings; the fee
     * goes in unparsed through setPayFeeStr.
     */
    public RechargePayItem toLimitInfo() {
        RechargePayItem result = new RechargePayItem();
        result.setItemId(consItemId);
        result.setPhoneId(consPhoneId);
        result.setItemName(consItemName);
        result.setPayFeeStr(payFee);
        result.setRewardPoint(rewardPoint);
        return result;
    }

    /**
     * A JSONException stops at the failing key, so later fields keep their previous values.
     */
    public void parseFromJson(JSONObject json) {
        try {
            consItemId = ApiJsonCodec.getStringOrEmpty(json, "cons_item_id");
            consPhoneId = ApiJsonCodec.getStringOrEmpty(json, "cons_phone_id");
            consItemName = ApiJsonCodec.getStringOrEmpty(json, "cons_item_name");
            payFee = ApiJsonCodec.getStringOrEmpty(json, "pay_fee");
            rewardPoint = ApiJsonCodec.getStringOrEmpty(json, "reward_point");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * reward_point is left out, e.g.
     * {cons_item_id(7),cons_phone_id(),cons_item_name(Gold),pay_fee(100),}.
     */
    public String describe() {
        String desc = "{";
        desc += String.format("cons_item_id(%s),", consItemId);
        desc += String.format("cons_phone_id(%s),", consPhoneId);
        desc += String.format("cons_item_name(%s),", consItemName);
        desc += String.format("pay_fee(%s),", payFee);

        desc += "}";

        return desc;
    }
}
