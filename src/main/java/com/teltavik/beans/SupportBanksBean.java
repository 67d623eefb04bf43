package com.teltavik.beans;

import java.io.Serializable;

public class SupportBanksBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String credits;

    public String getCredits() {
        return credits;
    }

    public String banks;

    public String getBanks() {
        return banks;
    }

    public String msg;

    public String getMsg() {
        return msg;
    }

    public int code;

    public int getCode() {
        return code;
    }
}
