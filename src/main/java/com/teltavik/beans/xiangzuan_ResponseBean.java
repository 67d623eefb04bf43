package com.teltavik.beans;

import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MyApplication;

import java.io.Serializable;

public class xiangzuan_ResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String[] fee;

    public String[] getFee() {
        return fee;
    }

    public String thirdurl;

    public String getThirdurl() {
        return thirdurl;
    }

    public String callbackurl;

    public String getCallbackurl() {
        return callbackurl;
    }

    public String orderid;

    public String getOrderid() {
        return orderid;
    }

    public String selecturl;

    public String getSelecturl() {
        return selecturl;
    }

    public void print() {
        MyApplication.writeLog(getClass().getSimpleName() + JsonUtils.toJson(this));
    }
}
