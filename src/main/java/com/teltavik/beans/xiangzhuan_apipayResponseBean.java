package com.teltavik.beans;

import java.io.Serializable;

public class xiangzhuan_apipayResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;

    public int getCode() {
        return code;
    }

    public String payinfo;

    public String getPayinfo() {
        return payinfo;
    }
}
