/*
 * Wraps a single string value, null until set, in a serializable holder.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

public class TokenBean implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
