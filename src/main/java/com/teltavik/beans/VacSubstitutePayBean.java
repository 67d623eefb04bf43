package com.teltavik.beans;

import java.io.Serializable;

public class VacSubstitutePayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;

    public String orderid;

    public String vacCode;

    public String imsi;
}
