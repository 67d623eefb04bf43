/*
 * Models one advert record exchanged as JSON: display flag, title, urls for two orientations,
 * action, type, text, show interval and last show time. Interval and last show time are stored
 * twice, as the received string and as a parsed long, and their setters keep each pair in step.
 * setType likewise derives an AdType. parseFromJson and toJson use the same twelve key names, so
 * toJson output can be parsed back. isUsable checks the required fields, and updateFrom carries
 * state from another record into this one.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.ApiJsonCodec;
import com.teltavik.account.inner.log.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryAd implements Serializable {
    /**
     * RECHARGE is chosen only for type "PNT_RECHARGE"; every other type, including empty, maps to
     * UNKNOWN.
     */
    public static enum AdType {
        UNKNOWN, RECHARGE,
    }

    private String showing = "";
    private String title = "";
    private String url = "";
    private String action = "";
    private String type = "";
    private AdType adType = AdType.UNKNOWN;
    /**
     * 上次显示时间。是一个数值格式的字符串。
     */
    private String lastShowTime = "";
    /**
     * Zero when lastShowTime is not a base-10 long.
     */
    private long lastShowTimeMillis = 0;
    private String text = "";
    private String id = "";
    private String urlPortrait = ""; // 竖图
    private String urlLandscape = ""; // 横图
    private String skipNextTime = "";
    private String interval = ""; // 播放间隔
    /**
     * Zero when interval does not parse; isUsable rejects any value of zero or below.
     */
    private long intervalMillis = 0; // 播放间隔

    public void setShowing(String showing) {
        this.showing = showing;
    }

    /**
     * A JSONException on any key ends parsing there, and the fields after it keep their previous
     * values.
     */
    public void parseFromJson(JSONObject json) {
        try {
            setShowing(ApiJsonCodec.getStringOrEmpty(json, "showing"));
            setTitle(ApiJsonCodec.getStringOrEmpty(json, "title"));
            setUrl(ApiJsonCodec.getStringOrEmpty(json, "url"));
            setAction(ApiJsonCodec.getStringOrEmpty(json, "action"));
            setType(ApiJsonCodec.getStringOrEmpty(json, "type"));
            setText(ApiJsonCodec.getStringOrEmpty(json, "text"));
            setInterval(ApiJsonCodec.getStringOrEmpty(json, "interval"));
            setLastShowTime(ApiJsonCodec.getStringOrEmpty(json, "lastshowtime"));
            setId(ApiJsonCodec.getStringOrEmpty(json, "id"));
            setUrlLandscape(ApiJsonCodec.getStringOrEmpty(json, "url_l"));
            setUrlPortrait(ApiJsonCodec.getStringOrEmpty(json, "url_p"));
            setSkipNextTime(ApiJsonCodec.getStringOrEmpty(json, "skipnexttime"));

        } catch (JSONException e) {
            LogUtil.logError(e, "QueryAd.parseFromJson");
        }
    }

    /**
     * Case-insensitive: "TRUE" or "True" count as showing. Text that isNotEmpty rejects, or any
     * other text, gives false.
     */
    public boolean isShowing() {
        if (!AccountStorage.isNotEmpty(showing)) {
            return false;
        }
        return "true".equals(showing.toLowerCase());
    }

    /**
     * Returns whether this record is usable without the text check; only then can it copy anything
     * from other, which must be non-null in that case because other.isAvailable() is called. If
     * other is not usable, nothing is copied but the result is still true. With the same type and
     * the same non-empty url, lastShowTime and skipNextTime both come from other. With the same
     * type and a different url, only lastShowTime does.
     */
    public boolean updateFrom(final QueryAd other) {
        boolean result;
        if (isUsable(false)) {
            if (!other.isAvailable()) {
                result = true;
            } else {
                // 类型相同时继承上次显示时间；地址也相同时继承跳过标记。
                if (type.equals(other.type)) {
                    setLastShowTime(other.lastShowTime);
                    if (AccountStorage.isNotEmpty(url) && AccountStorage.isNotEmpty(other.url)) {
                        if (url.equals(other.url)) {
                            setSkipNextTime(other.skipNextTime);
                        }
                    }
                }
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 对象是否可用，主要是各个参数的不为空以及是否合法的校验工作。
     *
     * @param withText 是否进行文字的是否不为空校验。
     * @return 是否可用。
     */
    public boolean isUsable(final boolean withText) {
        if (!AccountStorage.isNotEmpty(url)) {
            return false;
        }

        if (!AccountStorage.isNotEmpty(type)) {
            return false;
        }

        if (!AccountStorage.isNotEmpty(action)) {
            return false;
        }

        if (!AccountStorage.isNotEmpty(type)) {
            return false;
        }

        if (!AccountStorage.isNotEmpty(showing)) {
            return false;
        }

        // Rejects a missing, non-numeric or non-positive interval, e.g. "0" or "abc".
        if (intervalMillis <= 0) {
            return false;
        }

        // The text is required only when withText is true.
        if (!withText) {
            return true;
        }

        if (!AccountStorage.isNotEmpty(text)) {
            return false;
        }

        return true;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores "true" or the empty string, which isSkipNextTime maps back to true or false.
     */
    public void setSkipNextFlag(boolean skip) {
        if (skip) {
            skipNextTime = "true";
        } else {
            skipNextTime = "";
        }
    }

    public String getType() {
        return type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the empty string only when a put throws; otherwise it returns the twelve string
     * fields as stored, without the parsed longs or adType.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        String result;
        try {
            json.put("showing", showing);
            json.put("title", title);
            json.put("url", url);
            json.put("action", action);
            json.put("type", type);
            json.put("interval", interval);
            json.put("text", text);
            json.put("lastshowtime", lastShowTime);
            json.put("id", id);
            json.put("url_p", urlPortrait);
            json.put("url_l", urlLandscape);
            json.put("skipnexttime", skipNextTime);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getLastShowTimeMillis() {
        return lastShowTimeMillis;
    }

    /**
     * Null becomes "", so type is never null after this call. adType is reset to UNKNOWN first, so
     * changing away from "PNT_RECHARGE" does not leave RECHARGE behind.
     */
    public void setType(String type) {
        if (type == null) {
            type = "";
        }
        adType = AdType.UNKNOWN;
        this.type = type;
        if ("PNT_RECHARGE".equals(type)) {
            adType = AdType.RECHARGE;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Runs the same check as isUsable(false); updateFrom calls it on the other record.
     */
    public boolean isAvailable() {
        return isUsable(false);
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }


    /**
     * Resets the millis first, so a failed parse gives 0: "12345" gives 12345, while "" or null
     * gives 0.
     */
    public void setLastShowTime(String lastShowTime) {
        lastShowTimeMillis = 0;
        this.lastShowTime = lastShowTime;
        try {
            lastShowTimeMillis = Long.parseLong(lastShowTime);
        } catch (NumberFormatException e) {
            lastShowTimeMillis = 0;
        }
    }

    public boolean isSkipNextTime() {
        return "true".equals(skipNextTime);
    }

    /**
     * Catches any Exception, so null, empty, non-numeric or overflowing text leaves intervalMillis
     * at 0, which makes isUsable return false.
     */
    public void setInterval(String interval) {
        intervalMillis = 0;
        this.interval = interval;
        try {
            intervalMillis = Long.parseLong(interval);
        } catch (Exception e) {
            intervalMillis = 0;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrlLandscape(String urlLandscape) {
        this.urlLandscape = urlLandscape;
    }

    public void setUrlPortrait(String urlPortrait) {
        this.urlPortrait = urlPortrait;
    }

    public void setSkipNextTime(String skipNextTime) {
        this.skipNextTime = skipNextTime;
    }

    /**
     * Lists every string field, but not the parsed longs or adType.
     */
    public String toString() {
        String template = "{showing(%s),title(%s),url(%s),action(%s),type(%s),text(%s), interval(%s), lastshowtime(%s)"
                + ", id(%s), url_l(%s), url_p(%s), skipnexttime(%s)}";
        return String.format(template, showing, title, url, action, type, text, interval, lastShowTime, id,
                urlLandscape, urlPortrait, skipNextTime);
    }
}
