package com.teltavik.log;

import com.teltavik.net.HttpNet;
import com.teltavik.tools.MyApplication;

import java.io.InputStream;

/**
 * Sends log records to the log server, each on a thread of its own.
 */
public class LogNet {

    private static LogNet instance;

    private final HttpNet client = new HttpNet();

    public static synchronized LogNet getInstance() {
        if (instance == null) {
            instance = new LogNet();
        }
        return instance;
    }

    /** Posts params (form-encoded) to url; what comes back is not read. */
    public void sendLog(final String url, final String params, final String tag) {
        new Thread() {
            public void run() {
                InputStream in = client.post(url, params,
                    "application/x-www-form-urlencoded;charset=utf-8", 30000);
                MyApplication.writeLog(tag, (in == null ? "not sent: " : "sent: ") + params);
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    MyApplication.writeException(e);
                }
            }
        }.start();
    }
}
