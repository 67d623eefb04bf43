package com.teltavik.net;

import java.io.InputStream;

/**
 * Runs each request on a thread of its own and hands the answer to its listener on that thread:
 * a null stream when the request failed.
 */
public class AsyncMultimode {

    public interface RequestListener {
        void onResponse(InputStream inputStream);

        void onError(Exception e);
    }

    private static final int TIMEOUT = 30000;

    private final HttpNet client;

    public AsyncMultimode(HttpNet client) {
        this.client = client;
    }

    /** GET appends the query to url as it is, so url ends in "?" or "&". */
    public void request(final String url, final String method, final Parameters params, final RequestListener listener) {
        run(listener, new Request() {
            public InputStream send() {
                return client.execute(url, params, method, "", 0);
            }
        });
    }

    public void post(String url, String body, RequestListener listener) {
        postWithTimeout(url, body, TIMEOUT, listener);
    }

    public void postWithTimeout(final String url, final String body, final int timeoutMillis, RequestListener listener) {
        run(listener, new Request() {
            public InputStream send() {
                return client.post(url, body, "application/json;charset=utf-8", timeoutMillis);
            }
        });
    }

    public void postXml(final String url, final String xml, RequestListener listener) {
        run(listener, new Request() {
            public InputStream send() {
                return client.post(url, xml, "text/xml;charset=utf-8", TIMEOUT);
            }
        });
    }

    public void postForm(final String url, final String form, RequestListener listener) {
        run(listener, new Request() {
            public InputStream send() {
                return client.post(url, form, "application/x-www-form-urlencoded;charset=utf-8", TIMEOUT);
            }
        });
    }

    private interface Request {
        InputStream send();
    }

    private static void run(final RequestListener listener, final Request request) {
        new Thread() {
            public void run() {
                try {
                    listener.onResponse(request.send());
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        }.start();
    }
}
