package com.teltavik.beans;

import java.io.Serializable;

public class AlipayRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String appid;

    public String orderid;

    public String money;

    public String props;
}
