package com.teltavik.beans;

import java.io.Serializable;

public class VerificationCodeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String phone;

    public String orderid;

    public String vacCode;

    public String imsi;
}
