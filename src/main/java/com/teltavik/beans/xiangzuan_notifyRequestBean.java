package com.teltavik.beans;

import java.io.Serializable;

public class xiangzuan_notifyRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int goodsSale;

    public void setGoodsSale(int goodsSale) {
        this.goodsSale = goodsSale;
    }

    public int goodsValue;

    public void setGoodsValue(int goodsValue) {
        this.goodsValue = goodsValue;
    }

    public String orderid;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String cityName;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String goodsId;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String goodsName;

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String ispName;

    public void setIspName(String ispName) {
        this.ispName = ispName;
    }

    public String provinceName;

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String usercode;

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
