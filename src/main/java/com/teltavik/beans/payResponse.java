package com.teltavik.beans;

import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MyApplication;

import java.io.Serializable;

public class payResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void print() {
        MyApplication.writeLog(getClass().getSimpleName() + JsonUtils.toJson(this));
    }
}
