/*
 * Holds a tag and a message; log() writes them to DebugLog as one "tag:message" string, where an
 * unset field appears as the text null.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.tools.ext.DebugLog;

import java.io.Serializable;

public class LogEntry implements Serializable {

    private String tag;
    private String message;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void log() {
        DebugLog.log(tag + ":" + message);
    }

}
