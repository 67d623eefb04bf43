package com.teltavik.beans;

import java.io.Serializable;

public class xiangzuan_inquireResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String goodsValue;

    public String getGoodsValue() {
        return goodsValue;
    }

    public String goodsName;

    public String getGoodsName() {
        return goodsName;
    }

    public String cityName;

    public String getCityName() {
        return cityName;
    }

    public String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public String goodsSale;

    public String getGoodsSale() {
        return goodsSale;
    }

    public String ispName;

    public String getIspName() {
        return ispName;
    }

    public String provinceName;

    public String getProvinceName() {
        return provinceName;
    }
}
