package com.teltavik.beans;

import java.io.Serializable;

public class HttpResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String payinfo;

    public String getPayinfo() {
        return payinfo;
    }
}
