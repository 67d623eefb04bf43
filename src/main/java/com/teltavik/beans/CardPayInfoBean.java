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

    public String cporderid;

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public String consumecode;

    public void setConsumecode(String consumecode) {
        this.consumecode = consumecode;
    }

    public String cpid;

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String terminalid;

    public void setTerminalid(String terminalid) {
        this.terminalid = terminalid;
    }

    public String assistantid;

    public void setAssistantid(String assistantid) {
        this.assistantid = assistantid;
    }

    public String validthru;

    public void setValidthru(String validthru) {
        this.validthru = validthru;
    }

    public String cvv2;

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String idcard;

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String owner;

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String preorderid;

    public void setPreorderid(String preorderid) {
        this.preorderid = preorderid;
    }
}
