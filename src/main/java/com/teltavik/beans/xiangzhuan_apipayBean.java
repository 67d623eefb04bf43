package com.teltavik.beans;

import com.teltavik.net.HttpNet;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.xmlParser.XMLUtil;

import java.io.Serializable;

public class xiangzhuan_apipayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String goodsValue;

    public void setGoodsValue(String goodsValue) {
        this.goodsValue = goodsValue;
    }

    public String notifyURL;

    public void setNotifyURL(String notifyURL) {
        this.notifyURL = notifyURL;
    }

    public String ptOrderNo;

    public void setPtOrderNo(String ptOrderNo) {
        this.ptOrderNo = ptOrderNo;
    }

    public String subject;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String sign;

    /** Signs the other fields: sign is the MD5 of their form encoding. */
    public void signSelf() {
        sign = null;
        sign = PhoneInfoTools.md5(HttpNet.encodeParams(XMLUtil.toParams(this)));
    }

    public String body;

    public void setBody(String body) {
        this.body = body;
    }

    public String gameAccount;

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }
}
