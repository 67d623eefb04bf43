package com.teltavik.beans;

import com.teltavik.net.HttpNet;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.xmlParser.XMLUtil;

import java.io.Serializable;

public class xiangzuan_inquireBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int goodsValue;

    public void setGoodsValue(int goodsValue) {
        this.goodsValue = goodsValue;
    }

    public String sign;

    /** Signs the other fields: sign is the MD5 of their form encoding. */
    public void signSelf() {
        sign = null;
        sign = PhoneInfoTools.md5(HttpNet.encodeParams(XMLUtil.toParams(this)));
    }

    public String gameAccount;

    public void setGameAccount(String gameAccount) {
        this.gameAccount = gameAccount;
    }
}
