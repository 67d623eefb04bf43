package com.teltavik.log;

import android.content.Context;

import com.teltavik.net.HttpNet;
import com.teltavik.net.Parameters;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.MyApplication;
import com.teltavik.tools.PhoneInfoTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay SDK's event log: events are kept until {@link #flush()} sends them to the log server.
 */
public class LogUtils {

    private static final String URL = "http://log.payservice.example:8061/logserver/unipay/payLog";

    private static final List<String> events = new ArrayList<String>();

    /** Keeps an event: its code, detail and flag, with the app and the time. */
    public static void logEvent(Context context, String tag, String code, String detail, String flag) {
        Parameters params = new Parameters();
        params.put("imsi", PhoneInfoTools.getImsi(context));
        params.put("appid", MultimodeConfig.getGameBaseBean() == null ? "" : MultimodeConfig.getGameBaseBean().getAppid());
        params.put("sdkver", MyApplication.version);
        params.put("code", code);
        params.put("detail", detail);
        params.put("flag", flag);
        params.put("time", PhoneInfoTools.getSdkTime());
        synchronized (events) {
            events.add(HttpNet.encodeParams(params));
        }
    }

    /** Sends the events kept so far, one record a line. */
    public static void flush() {
        StringBuilder body = new StringBuilder();
        synchronized (events) {
            if (events.isEmpty()) {
                return;
            }
            for (String event : events) {
                body.append(event).append('\n');
            }
            events.clear();
        }
        LogNet.getInstance().sendLog(URL, body.toString(), "payLog");
    }
}
