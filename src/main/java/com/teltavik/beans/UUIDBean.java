package com.teltavik.beans;

import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MyApplication;

import java.io.Serializable;
import java.util.List;

public class UUIDBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String moNumber;

    public String getMoNumber() {
        return moNumber;
    }

    public String upNumber;

    public String getUpNumber() {
        return upNumber;
    }

    public String isOpenPopWindow;

    public String getIsOpenPopWindow() {
        return isOpenPopWindow;
    }

    public boolean blackUser;

    public boolean isBlackUser() {
        return blackUser;
    }

    public String reqeustType;

    public String getReqeustType() {
        return reqeustType;
    }

    public String payfee;

    public String getPayfee() {
        return payfee;
    }

    public String functionPara;

    public String getFunctionPara() {
        return functionPara;
    }

    public String isShowPic;

    public String getIsShowPic() {
        return isShowPic;
    }

    public String picAddress;

    public String getPicAddress() {
        return picAddress;
    }

    public String showtime;

    public String getShowtime() {
        return showtime;
    }

    public String md5;

    public String getMd5() {
        return md5;
    }

    public String phone;

    public String getPhone() {
        return phone;
    }

    public List paymentChannalList;

    public List getPaymentChannalList() {
        return paymentChannalList;
    }

    public void print() {
        MyApplication.writeLog(getClass().getSimpleName() + JsonUtils.toJson(this));
    }
}
