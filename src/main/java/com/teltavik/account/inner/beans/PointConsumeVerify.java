/*
 * Holds the answer to a point-consume check: a result string and a point string, each also parsed
 * to an int. The setters keep each string and its int in step. isValid reports whether both
 * strings parsed.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.ApiJsonCodec;
import com.teltavik.account.inner.log.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class PointConsumeVerify implements Serializable {
    /**
     * Marks a value that did not parse; a server value of exactly -1234567 would also count as
     * invalid.
     */
    private static final int INVALID_NUMBER = -1234567;
    private String result = "";
    private String point = "";
    private int resultCode = INVALID_NUMBER;
    private int pointValue = INVALID_NUMBER;

    /**
     * Any failure, including null, empty or out-of-range text such as "3000000000", yields the
     * default.
     */
    private int parseIntOrDefault(final String string, final int defaultValue) {
        int result;
        try {
            result = Integer.parseInt(string);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    public void setResult(String result) {
        this.result = result;
        resultCode = parseIntOrDefault(result, INVALID_NUMBER);
    }

    /**
     * If the result read throws, setPoint is skipped and pointValue stays at the sentinel, so
     * isValid returns false.
     */
    public void parseFromJson(JSONObject json) {
        try {
            setResult(ApiJsonCodec.getStringOrEmpty(json, "result"));
            setPoint(ApiJsonCodec.getStringOrEmpty(json, "point"));
        } catch (Exception e) {
            LogUtil.logError(e, "[PointConsumeVerify.parseFromJson]");
        }
    }

    public boolean isValid() {
        return resultCode != INVALID_NUMBER && pointValue != INVALID_NUMBER;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setPoint(String point) {
        this.point = point;
        this.pointValue = parseIntOrDefault(point, INVALID_NUMBER);
    }

    public int getPointValue() {
        return pointValue;
    }

    /**
     * E.g. {r(0), rn(0), b(15), bn(15)}.
     */
    public String toString() {
        return String.format("{r(%s), rn(%d), b(%s), bn(%d)}", result, resultCode, point, pointValue);
    }
}
