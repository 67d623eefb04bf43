package com.teltavik.beans;

import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MyApplication;

import java.io.Serializable;

public class response implements Serializable {

    private static final long serialVersionUID = 1L;

    public String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public String resultDesc;

    public String getResultDesc() {
        return resultDesc;
    }

    public void print() {
        MyApplication.writeLog(getClass().getSimpleName() + JsonUtils.toJson(this));
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
