package com.teltavik.beans;

import java.io.Serializable;

public class CardBindInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String identityid;

    public void setIdentityid(String identityid) {
        this.identityid = identityid;
    }
}
