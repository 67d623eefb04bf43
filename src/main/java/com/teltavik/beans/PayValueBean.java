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

    public String vacCode;

    public String getVacCode() {
        return vacCode;
    }

    public String ordertime;

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String props;

    public String getProps() {
        return props;
    }

    public String money;

    public String getMoney() {
        return money;
    }

    public String preorderid;

    public String getPreorderid() {
        return preorderid;
    }
}
