/*
 * Holds two strings from JSON, an online help text and common info, and renders them for logging.
 * parseFromJson reports a JSONException through LogUtil.logError instead of throwing it.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.ApiJsonCodec;
import com.teltavik.account.inner.log.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineInfo implements Serializable {
    private String onlineHelp = "";
    private String commonInfo = "";

    public String getOnlineHelp() {
        return onlineHelp;
    }

    public void setOnlineHelp(String onlineHelp) {
        this.onlineHelp = onlineHelp;
    }

    /**
     * If the "online_help" read throws, the "common_info" read is skipped and commonInfo keeps its
     * earlier value.
     */
    public void parseFromJson(JSONObject json) {
        try {
            setOnlineHelp(ApiJsonCodec.getStringOrEmpty(json, "online_help"));
            setCommonInfo(ApiJsonCodec.getStringOrEmpty(json, "common_info"));
        } catch (JSONException e) {
            LogUtil.logError(e);
        }
    }

    public void setCommonInfo(String commonInfo) {
        this.commonInfo = commonInfo;
    }

    /**
     * Yields OnlineInfo{online_help(a), common_info(b), }. The "__parse_error__" text is returned
     * only if building the string throws, because the empty catch keeps the initial value.
     */
    public String toString() {
        final String recall = "__parse_error__";
        String result = recall;
        try {
            final String stringFormat = "%s(%s), ";
            result = new StringBuffer()
                    .append("OnlineInfo{")
                    .append(String.format(stringFormat, "online_help", onlineHelp))
                    .append(String.format(stringFormat, "common_info", commonInfo))
                    .append("}")
                    .toString();
        } catch (Exception e) {
        }
        return result;
    }
}
