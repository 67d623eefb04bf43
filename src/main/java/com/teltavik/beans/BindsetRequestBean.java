package com.teltavik.beans;

import java.io.Serializable;

public class BindsetRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public int optype;

    public void setOptype(int optype) {
        this.optype = optype;
    }

    public String bindid;

    public void setBindid(String bindid) {
        this.bindid = bindid;
    }

    public String identityid;

    public void setIdentityid(String identityid) {
        this.identityid = identityid;
    }
}
