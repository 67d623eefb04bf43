package com.teltavik.beans;

import com.teltavik.xmlParser.XMLUtil;

import java.io.Serializable;

public class PwdPayOrderIdBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String hmac;

    /** What the request signs: this bean's fields as XML. */
    public String getHmac() {
        return XMLUtil.toXml(this);
    }

    public String channelid;

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String imsi;

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String sdktime;

    public void setSdktime(String sdktime) {
        this.sdktime = sdktime;
    }

    public String version;

    public void setVersion(String version) {
        this.version = version;
    }

    public String cporderid;

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public String serviceid;

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public String command;

    public void setCommand(String command) {
        this.command = command;
    }

    public String userid;

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
