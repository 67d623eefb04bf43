/*
 * Holds four generic string values, each null until its setter is called, in a Serializable holder
 * that can be passed whole through Java serialization.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

public class FourValueBean implements Serializable {
    private String value1;
    private String value2;
    private String value3;
    private String value4;

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }
}
