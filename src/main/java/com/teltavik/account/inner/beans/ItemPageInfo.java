/*
 * Carries one page of ten-slot MultiValueBean rows together with the PagingParam describing that
 * page; both fields start null and are filled by setters.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;
import java.util.List;

public class ItemPageInfo implements Serializable {
    private List<MultiValueBean> items;
    private PagingParam paging;

    public List<MultiValueBean> getItems() {
        return items;
    }

    public void setItems(List<MultiValueBean> items) {
        this.items = items;
    }

    public void setPaging(PagingParam paging) {
        this.paging = paging;
    }

    public PagingParam getPaging() {
        return paging;
    }
}
