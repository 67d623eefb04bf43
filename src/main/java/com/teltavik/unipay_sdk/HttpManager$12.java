/*
 * Handles one asynchronous JSON reply by pulling out a single string field and passing its value
 * to the callback with code 1. A null stream, unparsable JSON, or a reply without that field all
 * fall through to the one failure report, code 2 with empty text.
 */
package com.teltavik.unipay_sdk;

import com.teltavik.net.AsyncMultimode;
import com.teltavik.tools.MyApplication;

import java.io.InputStream;

import org.json.JSONObject;

class HttpManager$12 implements AsyncMultimode.RequestListener {
    HttpManager$12(final HttpManagerInterface callback) {
        this.callback = callback;
    }

    final HttpManagerInterface callback;

    @Override
    public void onResponse(InputStream inputStream) {
        if (inputStream != null) {
            String content = HttpManager.readStream(inputStream);
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Checking has() first sends a missing field down the code-2 path instead of
                // letting getString throw.
                if (jsonObject.has("")) {
                    content = jsonObject.getString("");
                    callback.onResult(1, content);
                    return;
                }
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
