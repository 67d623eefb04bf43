package com.teltavik.beans;

import java.io.Serializable;

public class UniPay3rdRsp implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mENO;

    public String getMENO() {
        return mENO;
    }

    public String hRet;

    public String getHRet() {
        return hRet;
    }

    public String status;

    public String getStatus() {
        return status;
    }

    public String consumePrice;

    public String getConsumePrice() {
        return consumePrice;
    }

    public String returnURL;

    public String getReturnURL() {
        return returnURL;
    }

    public String userid;

    public String getUserid() {
        return userid;
    }

    public String woorderid;

    public String getWoorderid() {
        return woorderid;
    }

    public String consumeName;

    public String getConsumeName() {
        return consumeName;
    }

    public void setMENO(String mENO) {
        this.mENO = mENO;
    }

    public void setHRet(String hRet) {
        this.hRet = hRet;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setConsumePrice(String consumePrice) {
        this.consumePrice = consumePrice;
    }

    public void setReturnURL(String returnURL) {
        this.returnURL = returnURL;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWoorderid(String woorderid) {
        this.woorderid = woorderid;
    }

    public void setConsumeName(String consumeName) {
        this.consumeName = consumeName;
    }
}
