/*
 * Pairs a list of key-value ad entries with the paging record that came with them, both filled in
 * through setters.
 */
package com.teltavik.account.inner.beans;

import java.util.List;

public class AdListInfo {
    private List<KeyValueBean> ads;
    private PagingParam paging;

    public List<KeyValueBean> getAds() {
        return ads;
    }

    public void setAds(List<KeyValueBean> ads) {
        this.ads = ads;
    }

    public void setPaging(PagingParam paging) {
        this.paging = paging;
    }

}
