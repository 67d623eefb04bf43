package com.teltavik.beans;

import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MyApplication;

import java.io.Serializable;

public class CardPayResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;

    public int getCode() {
        return code;
    }

    public String msg;

    public String getMsg() {
        return msg;
    }

    public String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void print() {
        MyApplication.writeLog(getClass().getSimpleName() + JsonUtils.toJson(this));
    }
}
