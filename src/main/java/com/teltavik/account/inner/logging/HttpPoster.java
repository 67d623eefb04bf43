/*
 * Sends a string as a UTF-8 JSON POST and returns the response body as text. One lazily created
 * instance is shared. Each post builds a fresh client with 12-second connect and read timeouts,
 * passes a 200 response's stream to readStream, and shuts the client down afterwards. Any failure
 * or non-200 status gives an empty string instead of an exception, so callers cannot tell an error
 * from an empty reply.
 */
package com.teltavik.account.inner.logging;

import com.teltavik.tools.MultimodeConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpPoster {

    private static HttpPoster instance;

    private HttpPoster() {
    }

    /**
     * Created on the first call; later calls return the same object, which holds no state.
     */
    public static HttpPoster getInstance() {
        if (null == instance) {
            instance = new HttpPoster();
        }
        return instance;
    }

    /**
     * Joins lines with their terminators dropped, so "a\nb" comes back as "ab". On a read error it
     * returns what was read so far, and the stream is closed either way.
     */
    private String readStream(InputStream his) {
        BufferedReader responseReader = new BufferedReader(new InputStreamReader(his));
        StringBuffer lines = new StringBuffer();
        try {
            String line;
            while ((line = responseReader.readLine()) != null) {
                lines.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                his.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return lines.toString();
    }

    public String post(String url, String str) {
        String rs = "";
        HttpClient hc = null;
        try {
            // The target is whatever MultimodeConfig.server makes of url, not url itself.
            HttpPost httpRequest = new HttpPost(MultimodeConfig.server(url));
            httpRequest.addHeader("Content-Type", "application/json;charset=utf-8");
            HttpParams httpParameters = new BasicHttpParams();
            // Both limits are in milliseconds: 12 s to connect and 12 s of silence while reading.
            HttpConnectionParams.setSoTimeout(httpParameters, 12000);
            HttpConnectionParams.setConnectionTimeout(httpParameters, 12000);
            HttpProtocolParams.setContentCharset(httpParameters, HTTP.UTF_8);
            HttpProtocolParams.setHttpElementCharset(httpParameters, HTTP.UTF_8);
            hc = new DefaultHttpClient(httpParameters);
            StringEntity params = new StringEntity(str, HTTP.UTF_8);
            httpRequest.setEntity(params);
            HttpResponse hResponse = hc.execute(httpRequest);
            int statusCode = hResponse.getStatusLine().getStatusCode();
            // Only status 200 reads a body; any other status, including other 2xx codes, leaves rs
            // empty.
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity resEntity = hResponse.getEntity();
                InputStream his = resEntity.getContent();
                rs = readStream(his);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (hc != null) {
                // Releases the connections of this per-call client, since nothing reuses it.
                hc.getConnectionManager().shutdown();
            }
        }
        return rs;
    }

}
