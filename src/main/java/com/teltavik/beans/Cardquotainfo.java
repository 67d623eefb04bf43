package com.teltavik.beans;

import java.io.Serializable;

public class Cardquotainfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String identityid;

    public void setIdentityid(String identityid) {
        this.identityid = identityid;
    }

    public String cardno;

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }
}
