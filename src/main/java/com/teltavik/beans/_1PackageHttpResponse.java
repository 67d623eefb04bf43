package com.teltavik.beans;

import java.io.Serializable;

public class _1PackageHttpResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public int off;

    public int getOff() {
        return off;
    }

    public String orderid;

    public String getOrderid() {
        return orderid;
    }
}
