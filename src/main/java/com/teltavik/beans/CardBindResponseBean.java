package com.teltavik.beans;

import java.io.Serializable;

public class CardBindResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;

    public int getCode() {
        return code;
    }

    public org.json.JSONArray cardlist;

    public org.json.JSONArray getCardlist() {
        return cardlist;
    }

    public String msg;

    public String getMsg() {
        return msg;
    }
}
