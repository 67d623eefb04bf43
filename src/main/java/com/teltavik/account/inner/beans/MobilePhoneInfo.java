/*
 * Reads a single "mobile_phone" string from a JSON object. If the read throws a JSONException, the
 * stack trace is printed and the previous value, initially empty, is kept.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.ApiJsonCodec;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MobilePhoneInfo implements Serializable {
    private String mobilePhone = "";

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void parseFromJson(JSONObject json) {
        try {
            mobilePhone = ApiJsonCodec.getStringOrEmpty(json, "mobile_phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
