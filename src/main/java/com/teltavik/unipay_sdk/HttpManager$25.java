/*
 * Interprets one JSON reply whose data object carries a result code. Result "0" sends a string
 * field from data to the callback with code 1. Any other result sends the matching text from the
 * manager's buildErrorMessages table with code 2.
 */
package com.teltavik.unipay_sdk;

import com.teltavik.net.AsyncMultimode;
import com.teltavik.tools.MyApplication;

import java.io.InputStream;

import org.json.JSONObject;

class HttpManager$25 implements AsyncMultimode.RequestListener {
    HttpManager$25(final HttpManager manager, final HttpManagerInterface callback) {
        this.manager = manager;
        this.callback = callback;
    }

    final HttpManager manager;
    final HttpManagerInterface callback;

    @Override
    public void onResponse(InputStream inputStream) {
        String content = HttpManager.readStream(inputStream);
        MyApplication.writeLog("content :" + content);

        // readStream returns "" for an empty body and also for a failed or null stream, so all
        // three cases end here without parsing.
        if (content.equals("")) {
            callback.onResult(2, "");
        } else {
            try {
                JSONObject errorMsgObject = manager.buildErrorMessages();
                JSONObject all = new JSONObject(content);
                JSONObject json = all.getJSONObject("data");
                if (!json.getString("result").equals("0")) {
                    // The error text is looked up by the top-level result. When that key or its
                    // table entry is missing, getString throws and the catch below reports 2 with
                    // empty text.
                    callback.onResult(2, errorMsgObject.getString(all.getString("result")));
                    return;
                }
                String money = json.getString("");
                callback.onResult(1, money);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onResult(2, "");
            }
        }
    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
        callback.onResult(2, "");
    }
}
