package com.teltavik.beans;

import java.io.Serializable;

public class CardquotasetRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int oncefee;

    public void setOncefee(int oncefee) {
        this.oncefee = oncefee;
    }

    public int dayfee;

    public void setDayfee(int dayfee) {
        this.dayfee = dayfee;
    }

    public int monthfee;

    public void setMonthfee(int monthfee) {
        this.monthfee = monthfee;
    }

    public String cardno;

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String identityid;

    public void setIdentityid(String identityid) {
        this.identityid = identityid;
    }
}
