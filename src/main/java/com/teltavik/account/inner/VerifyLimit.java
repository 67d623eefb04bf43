package com.teltavik.account.inner;

import com.teltavik.account.inner.beans.LimitInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's pay settings: how a phone-bill payment is confirmed, and the day and month limits.
 */
public class VerifyLimit {

    private final String checkType;
    private final String dayLimit;
    private final String monthLimit;

    public VerifyLimit(String checkType, String dayLimit, String monthLimit) {
        this.checkType = checkType;
        this.dayLimit = dayLimit;
        this.monthLimit = monthLimit;
    }

    /** The pay_info object of the request. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("check_type", checkType);
        json.put("day_limit", dayLimit);
        json.put("month_limit", monthLimit);
        return json;
    }

    public LimitInfo toBean() {
        LimitInfo info = new LimitInfo();
        info.setCheckType(checkType);
        info.setDayLimit(dayLimit);
        info.setMonthLimit(monthLimit);
        return info;
    }
}
