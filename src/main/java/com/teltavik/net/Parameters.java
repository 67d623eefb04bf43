package com.teltavik.net;

import com.teltavik.account.inner.network.RequestParams;

/**
 * The pay SDK's request parameters: an ordered string map.
 */
public class Parameters extends RequestParams {

    public String get(String key) {
        for (int i = 0; i < size(); i++) {
            if (getKey(i).equals(key)) {
                return getValue(i);
            }
        }
        return null;
    }

    public void reset() {
        clear();
    }
}
