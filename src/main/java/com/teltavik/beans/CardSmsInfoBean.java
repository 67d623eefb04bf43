package com.teltavik.beans;

import java.io.Serializable;

public class CardSmsInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderid;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String validatecode;

    public void setValidatecode(String validatecode) {
        this.validatecode = validatecode;
    }
}
