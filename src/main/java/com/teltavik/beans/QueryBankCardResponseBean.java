package com.teltavik.beans;

import java.io.Serializable;

public class QueryBankCardResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;

    public int getCode() {
        return code;
    }

    public int isvalid;

    public int getIsvalid() {
        return isvalid;
    }

    public int cardtype;

    public int getCardtype() {
        return cardtype;
    }

    public String bankname;

    public String getBankname() {
        return bankname;
    }

    public String cardno;

    public String getCardno() {
        return cardno;
    }

    public String msg;

    public String getMsg() {
        return msg;
    }
}
