package com.teltavik.beans;

import java.io.Serializable;

public class CardQuotaInfoResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String identityid;

    public String getIdentityid() {
        return identityid;
    }

    public int code;

    public int getCode() {
        return code;
    }

    public String msg;

    public String getMsg() {
        return msg;
    }

    public int maxoncefee;

    public int getMaxoncefee() {
        return maxoncefee;
    }

    public int maxdayfee;

    public int getMaxdayfee() {
        return maxdayfee;
    }

    public int maxmonthfee;

    public int getMaxmonthfee() {
        return maxmonthfee;
    }

    public int dayfee;

    public int getDayfee() {
        return dayfee;
    }

    public void setDayfee(int dayfee) {
        this.dayfee = dayfee;
    }

    public int monthfee;

    public int getMonthfee() {
        return monthfee;
    }

    public void setMonthfee(int monthfee) {
        this.monthfee = monthfee;
    }

    public String cardno;

    public String getCardno() {
        return cardno;
    }

    public int oncefee;

    public int getOncefee() {
        return oncefee;
    }

    public void setOncefee(int oncefee) {
        this.oncefee = oncefee;
    }
}
