package com.teltavik.beans;

import java.io.Serializable;

public class QueryBankCardBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cardno;

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }
}
