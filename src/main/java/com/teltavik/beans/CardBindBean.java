package com.teltavik.beans;

import java.io.Serializable;

public class CardBindBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cardlast;

    public String getCardlast() {
        return cardlast;
    }

    public String cardname;

    public String getCardname() {
        return cardname;
    }

    public String bindid;

    public String getBindid() {
        return bindid;
    }

    public String cardno;

    public String getCardno() {
        return cardno;
    }

    public String cardtop;

    public String getCardtop() {
        return cardtop;
    }

    public int selected;

    public int getSelected() {
        return selected;
    }
}
