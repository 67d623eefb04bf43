/*
 * Holds page size, current page and total record count as strings read from a paging JSON object.
 */
package com.teltavik.account.inner.beans;

import com.teltavik.account.inner.log.ApiJsonCodec;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PagingParam implements Serializable {

    private String pageSize;
    private String currentPage;
    private String recordTotal;

    public String getPageSize() {
        return pageSize;
    }

    /**
     * Declares JSONException instead of catching it, so the caller decides what a failed read
     * means; the fields stay null until this method runs.
     */
    public void parseFromJson(JSONObject json) throws JSONException {
        pageSize = ApiJsonCodec.getStringOrEmpty(json, "page_size");
        currentPage = ApiJsonCodec.getStringOrEmpty(json, "current_page");
        recordTotal = ApiJsonCodec.getStringOrEmpty(json, "record_total");
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getRecordTotal() {
        return recordTotal;
    }
}
