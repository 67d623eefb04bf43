package com.teltavik.beans;

import java.io.Serializable;

public class GetOrderidRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String appid;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String cpid;

    public String getCpid() {
        return cpid;
    }

    public void setCpid(String cpid) {
        this.cpid = cpid;
    }

    public String serviceid;

    public String getServiceid() {
        return serviceid;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public String appversion;

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String cntname;

    public void setCntname(String cntname) {
        this.cntname = cntname;
    }

    public String cpname;

    public void setCpname(String cpname) {
        this.cpname = cpname;
    }

    public String imei;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String rentfee;

    public void setRentfee(String rentfee) {
        this.rentfee = rentfee;
    }

    public String servicename;

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String usercode;

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String channelid;

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String macaddress;

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public String userimsi;

    public void setUserimsi(String userimsi) {
        this.userimsi = userimsi;
    }
}
