/*
 * Holds three strings read from JSON: a check type, a daily limit and a monthly limit. Each setter
 * passes its value through AccountStorage.nullToEmpty before storing it, and parseFromJson writes
 * only through these setters.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.ApiJsonCodec;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitInfo implements Serializable {
    private String checkType = "";
    private String dayLimit = "";
    private String monthLimit = "";

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = AccountStorage.nullToEmpty(checkType);
    }

    /**
     * A JSONException on any key stops parsing at that key. Fields set before it keep their new
     * values, and the rest keep their previous ones, which start as empty strings.
     */
    public void parseFromJson(JSONObject json) {
        try {
            setCheckType(ApiJsonCodec.getStringOrEmpty(json, "check_type"));
            setDayLimit(ApiJsonCodec.getStringOrEmpty(json, "day_limit"));
            setMonthLimit(ApiJsonCodec.getStringOrEmpty(json, "month_limit"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = AccountStorage.nullToEmpty(dayLimit);
    }

    public String getMonthLimit() {
        return monthLimit;
    }

    public void setMonthLimit(String monthLimit) {
        this.monthLimit = AccountStorage.nullToEmpty(monthLimit);
    }
}
