/*
 * A serializable string pair whose key and value start as empty strings, though the setters store
 * whatever they are given, including null.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

public class KeyValueBean implements Serializable {
    private String key = "";
    private String value = "";

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
