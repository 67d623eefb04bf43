/*
 * Handles one asynchronous reply for HttpManager. The stream is read to text and parsed as JSON
 * into the manager's shared extraResponse field, and only then is the callback told 1. A null
 * stream, a read or parse exception, or a transport error reports 2 with empty text.
 */
package com.teltavik.unipay_sdk;

import com.teltavik.beans._1PackageHttpResponse;
import com.teltavik.net.AsyncMultimode;
import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MyApplication;

import java.io.InputStream;

class HttpManager$11 implements AsyncMultimode.RequestListener {
    HttpManager$11(final HttpManager manager, final HttpManagerInterface callback) {
        this.manager = manager;
        this.callback = callback;
    }

    final HttpManager manager;
    final HttpManagerInterface callback;

    @Override
    public void onResponse(InputStream is) {
        if (is != null) {
            try {
                String content = HttpManager.readStream(is);
                manager.extraResponse = (_1PackageHttpResponse) JsonUtils.fromJson(content, _1PackageHttpResponse.class);
                callback.onResult(1, "");
                // Returning here skips the shared failure report below, so each reply triggers
                // exactly one callback.
                return;
            } catch (Exception e) {
                MyApplication.writeException(e);
            }
        }
        callback.onResult(2, "");
    }

    @Override
    public void onError(Exception e) {
        MyApplication.writeException(e);
        callback.onResult(2, "");
    }
}
