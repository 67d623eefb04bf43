package com.teltavik.beans.sub;

import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MyApplication;

import java.io.Serializable;

public class Response implements Serializable {

    private static final long serialVersionUID = 1L;

    public String status;

    public String getStatus() {
        return status;
    }

    public String woorderid;

    public String getWoorderid() {
        return woorderid;
    }

    public void print() {
        MyApplication.writeLog(getClass().getSimpleName() + JsonUtils.toJson(this));
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWoorderid(String woorderid) {
        this.woorderid = woorderid;
    }
}
