package com.teltavik.beans;

import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MyApplication;

import java.io.Serializable;

public class payResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public void print() {
        MyApplication.writeLog(getClass().getSimpleName() + JsonUtils.toJson(this));
    }
}
