package com.teltavik.account.inner.beans;

import java.io.Serializable;

/**
 * The server's answer to an update result report. The field is public, so the XML parser can
 * fill it through its setter.
 */
public class UpdateResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String result;

    public String getResult() {
        return result;
    }

    public void setResult(final String result) {
        this.result = result;
    }
}
