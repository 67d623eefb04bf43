package com.teltavik.beans;

import java.io.Serializable;

public class PwdPayOrderIdBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String hmac;

    public String getHmac() {
        return hmac;
    }
}
