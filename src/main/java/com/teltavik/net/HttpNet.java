package com.teltavik.net;

import com.teltavik.account.inner.network.HttpUtil;
import com.teltavik.tools.MultimodeConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The pay SDK's HTTP client: {@link HttpUtil}'s GET and form POST, and a POST of a body as it is.
 * Both send to the host the teltavik.server setting names, when it is set.
 */
public class HttpNet extends HttpUtil {

    /** "a=1&b=2", each key and value URL-encoded, in the order they were put. */
    public static String encodeParams(Parameters params) {
        return buildQuery(params);
    }

    /** Posts body with the given content type; null on any error or a status other than 200. */
    public InputStream post(String url, String body, String contentType, int timeoutMillis) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(MultimodeConfig.server(url)).openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", contentType);
            byte[] bytes = body.getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            return connection.getResponseCode() == 200 ? connection.getInputStream() : null;
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            return null;
        }
    }
}
