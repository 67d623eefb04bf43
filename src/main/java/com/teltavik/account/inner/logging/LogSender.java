/*
 * Posts log content to a URL on a new background thread for each call, so the caller never waits
 * on the network. The server's reply is only written to the verbose log.
 */
package com.teltavik.account.inner.logging;

import android.util.Log;

public class LogSender {

    private static LogSender instance;

    private LogSender() {
    }

    public static LogSender getInstance() {
        if (null == instance) {
            instance = new LogSender();
        }
        return instance;
    }

    public void sendAsync(final String url, final String content, final String fileType) {
        try {
            Thread t = new Thread() {
                public void run() {
                    String postResultStr = "";
                    Log.v("xyf.olm", "begin");
                    // HttpPoster.post returns an empty string rather than null on failure, so
                    // toUpperCase below cannot hit null.
                    postResultStr = HttpPoster.getInstance().post(url, content);
                    Log.v("xyf.olm", postResultStr);
                    if (postResultStr.toUpperCase().equals("SUCCESS")) {
                    }
                }
            };
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
