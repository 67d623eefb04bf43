package com.teltavik.beans;

import java.io.Serializable;

public class PayValueBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderid;

    public String getOrderid() {
        return orderid;
    }

    public String customCode;

    public String getCustomCode() {
        return customCode;
    }
}
