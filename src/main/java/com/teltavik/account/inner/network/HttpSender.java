/*
 * Sends POST requests to the address MultimodeConfig.server makes from the given url, adds the app
 * id, app secret, SDK version, device fingerprint and an optional fidvac header, and returns the
 * response body stream. Each call builds a new HttpClient through createClient, with 30-second
 * timeouts and plain and TLS schemes on ports 80 and 443. postJson also sends the stored access
 * token and an optional msg_id, while postMultipart sends raw bytes under a fixed multipart
 * boundary. Any exception is printed and becomes a null return, so callers must check for null
 * instead of catching.
 */
package com.teltavik.account.inner.network;

import android.content.Context;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.tools.ext.DebugLog;
import com.teltavik.tools.MultimodeConfig;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpSender {
	/**
	 * Returns null if setup throws; the caller's execute call then throws a NullPointerException,
	 * which its own catch turns into a null stream.
	 */
	private HttpClient createClient() {
		HttpClient httpclient = null;
		
		try {
			SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// 30000 ms is 30 seconds for connecting and for each socket read.
			// ConnManagerParams.setTimeout bounds the wait for a pooled connection.
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			ConnManagerParams.setTimeout(params, 30000);

			// Registers schemes for both HTTP and HTTPS
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			httpclient = new DefaultHttpClient(cm, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return httpclient;
	}
	
	public InputStream postJson(final Context context, final String url, final String body, 
			final String msgId) {
		InputStream inputStream = null;
		
		try {
			HttpClient httpclient = createClient();
			// The resolved address is what gets requested, but the unchanged url is what is logged
			// and checked for "refresh_token".
			HttpPost httppost = new HttpPost(MultimodeConfig.server(url));
			httppost.addHeader("Content-Type", "application/json;charset=utf-8");
			httppost.addHeader("client_id", AccountContext.getInstance().getAppId());
			httppost.addHeader("client_secret", AccountContext.getInstance().getAppSecret());
			httppost.addHeader("sdk_version", "2.0.1a");
			httppost.addHeader("device_id", AccountStorage.getDeviceFingerprint(context));
			
			String fidVac = MultimodeConfig.getFidvac();
			
			// The fidvac header is added only when AccountStorage.isNotEmpty accepts the
			// configured value.
			if (AccountStorage.isNotEmpty(fidVac)) {
				httppost.addHeader("fidvac", fidVac);
			}
			
			if (msgId != null) {
				httppost.addHeader("msg_id", msgId);
			}
			
			String token = AccountStorage.getAccessToken(context);
			
			// A url containing "refresh_token" never gets the stored access token, even when one
			// exists. The token is read from storage a second time when the header is added.
			if (token != null && token.length() > 0 && !url.contains("refresh_token")) {
				httppost.addHeader("access_token", AccountStorage.getAccessToken(context));
			}
			
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			ConnManagerParams.setTimeout(params, 30000);
			
			StringEntity se = new StringEntity(body, HTTP.UTF_8);
			httppost.setEntity(se);
			HttpResponse response = httpclient.execute(httppost);
			DebugLog.logInfo("url = " + url + "   ;status = " + response.getStatusLine().toString());
			
			// Both branches return the body, so error bodies for non-200 replies reach the caller
			// as well; the status code shows only in the log line above.
			if (response.getStatusLine().getStatusCode() == 200) {
				inputStream = response.getEntity().getContent();
			} else {
				inputStream = response.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return inputStream;
	}
	
	public InputStream postMultipart(final Context context, final String url, final byte[] body) {
		InputStream inputStream = null;
		
		try {
			HttpClient httpclient = createClient();
			HttpPost httppost = new HttpPost(MultimodeConfig.server(url));
			// The body bytes are sent as they are, so the caller must build its parts with this
			// exact boundary or the server cannot split them.
			httppost.addHeader("Content-Type", "multipart/form-data;boundary=----------------314159265358979323846");
			httppost.addHeader("User-Agent", "Jakarta Commons-HttpClient/3.0");
			httppost.addHeader("client_id", AccountContext.getInstance().getAppId());
			httppost.addHeader("client_secret", AccountContext.getInstance().getAppSecret());
			httppost.addHeader("sdk_version", "2.0.1a");
			httppost.addHeader("device_id", AccountStorage.getDeviceFingerprint(context));
			
			String fidVac = MultimodeConfig.getFidvac();
			
			if (AccountStorage.isNotEmpty(fidVac)) {
				httppost.addHeader("fidvac", fidVac);
			}
			
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			ConnManagerParams.setTimeout(params, 30000);
			
			ByteArrayEntity bae = new ByteArrayEntity(body);
			httppost.setEntity(bae);
			HttpResponse response = httpclient.execute(httppost);
			DebugLog.logInfo("url = " + url + "   ;status = " + response.getStatusLine().toString());
			
			// As in postJson, any status returns the body, and only the log shows whether it was
			// 200.
			if (response.getStatusLine().getStatusCode() == 200) {
				inputStream = response.getEntity().getContent();
			} else {
				inputStream = response.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return inputStream;
	}
}
