package com.teltavik.beans;

import java.io.Serializable;

public class GameBaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String appid;

    public String getAppid() {
        return appid;
    }

    public String prmCode;

    public String getPrmCode() {
        return prmCode;
    }

    public String cpid;

    public String getCpid() {
        return cpid;
    }
}
