/*
 * Carries one page of seven-slot SevenValueBean rows plus its PagingParam. The fields are
 * package-private, so code in the same package can set them without the setters.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;
import java.util.List;

public class ProductPageInfo implements Serializable {
    List<SevenValueBean> items;
    PagingParam paging;

    public List<SevenValueBean> getItems() {
        return items;
    }

    public void setItems(List<SevenValueBean> items) {
        this.items = items;
    }

    public void setPaging(PagingParam paging) {
        this.paging = paging;
    }

    public PagingParam getPaging() {
        return paging;
    }
}
