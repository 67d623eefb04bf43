/*
 * Keeps string pairs in insertion order and renders them as one JSON object. A list fixes each
 * key's index and a Bundle holds the value under that key. toJson pairs keyAt with valueAt for
 * each index and returns "" if building the JSON fails.
 */
package com.teltavik.account.inner.logging;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LogParams {

    private List<String> keys = new ArrayList<String>();
    private Bundle bundle = new Bundle();

    public LogParams() {
    }

    public int size() {
        return keys.size();
    }

    public String keyAt(int index) {
        return (index >= 0 && index < keys.size()) ? keys.get(index) : "";
    }

    /**
     * A repeated key keeps its first index and only its value changes: put("a","1") then
     * put("a","2") leaves size 1 with value "2".
     */
    public void put(String k, String v) {
        if (keys.contains(k)) {
            bundle.putString(k, v);
        } else {
            keys.add(k);
            bundle.putString(k, v);
        }
    }

    public String toJson() {
        String r = "";
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < size(); i++) {
                object.put(keyAt(i), valueAt(i));
            }
            r = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Unlike keyAt, an index outside the list throws instead of returning a default.
     */
    public String valueAt(int index) {
        String k = keys.get(index);
        return bundle.getString(k);
    }

}
