package com.teltavik.beans;

import java.io.Serializable;

public class CardPayInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int paytype;

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String ordertime;

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String identityid;

    public void setIdentityid(String identityid) {
        this.identityid = identityid;
    }

    public int terminaltype;

    public void setTerminaltype(int terminaltype) {
        this.terminaltype = terminaltype;
    }

    public String idcardtype;

    public void setIdcardtype(String idcardtype) {
        this.idcardtype = idcardtype;
    }

    public String bindid;

    public void setBindid(String bindid) {
        this.bindid = bindid;
    }

    public String cardno;

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String channelid;

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String imsi;

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String sdkversion;

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }
}
