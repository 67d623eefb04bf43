/*
 * Holds an update id, a download url and an MD5 string. The fields are public, so code can read
 * and write them directly as well as through the accessors.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

public class updatemessage implements Serializable {
    /**
     * A fixed serial version keeps serialized forms compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public String updateid;

    public String downloadurl;

    public String MD5;

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getMD5() {
        return MD5;
    }

    public String getUpdateid() {
        return updateid;
    }

    public void setDownloadurl(final String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setMD5(final String mD5) {
        MD5 = mD5;
    }

    public void setUpdateid(final String updateid) {
        this.updateid = updateid;
    }
}
