package com.teltavik.beans;

import java.io.Serializable;

public class Pay19Bean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cardno;

    public String cardpwd;

    public String money;

    public String orderid;

    public String appid;
}
