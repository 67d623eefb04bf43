/*
 * Performs GET or POST requests with parameters encoded by buildQuery and returns the response
 * body stream, or null. GET uses a new DefaultHttpClient with automatic redirects switched off. On
 * each 302 it repeats the same request with the cookie taken from Set-Cookie, and gives up with
 * null after five repeats. POST writes the encoded query to an HttpURLConnection and returns its
 * stream only on status 200.
 */
package com.teltavik.account.inner.network;

import com.teltavik.tools.MultimodeConfig;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;

public class HttpUtil {
	/**
	 * Reports that no redirect is wanted, so a 302 reaches execute as a plain response and execute
	 * handles it there.
	 */
	public class NoRedirectHandler extends DefaultRedirectHandler {
		public boolean isRedirectRequested(HttpResponse httpresponse, HttpContext httpcontext) {
			return false;
		}
	}

	private DefaultHttpClient client;
	
	/**
	 * Joins the pairs in insertion order as key=value separated by "&", with each side URL-encoded
	 * as UTF-8. Null or empty params give "". For example, a="x y" and b="1&2" give
	 * "a=x+y&b=1%262".
	 */
	public static String buildQuery(RequestParams params) {
		String paramStr = "";
		
		if (params == null) {
			paramStr += "";
		} else {
			StringBuilder paramBuilder = new StringBuilder();
			// Puts "&" before every pair except the first.
			boolean flag = true;
			
			for (int i = 0; i < params.size(); i++) {
				if (flag) {
					flag = false;
				} else {
					paramBuilder.append("&");
				}
				
				try {
					paramBuilder.append(
							URLEncoder.encode(params.getKey(i), "utf-8") 
							+ "=" 
							+ URLEncoder.encode(params.getValue(i), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			paramStr = paramBuilder.toString();
		}
		
		return paramStr;
	}
	
	/**
	 * method is "GET" or "POST", cookie the Cookie value and nRedirectCount the 302s followed so
	 * far. Any other method, any exception, or a final status other than 200
	 * or 302 returns null.
	 */
	public InputStream execute(String url, RequestParams params, String method, String cookie,
			int nRedirectCount) {
		InputStream inputStream = null;
		url = MultimodeConfig.server(url);
		try {
			// A null method throws here, and the catch below turns it into a null return.
			if (method.equals("GET")) {
				// The query is appended directly, so url must already end in "?" or "&" when params
				// are non-empty.
				StringBuffer stringbuffer = new StringBuffer(url).append(buildQuery(params));
				HttpGet httpget = new HttpGet(stringbuffer.toString());
				httpget.addHeader("Cookie", cookie);
				BasicHttpParams basichttpparams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(basichttpparams, 30000);
				HttpConnectionParams.setSoTimeout(basichttpparams, 30000);
				client = new DefaultHttpClient(basichttpparams);
				// Both the parameter and the handler stop automatic redirects, so a 302 status
				// reaches the branch below.
				client.getParams().setParameter("http.protocol.handle-redirects", false);
				client.setRedirectHandler(new NoRedirectHandler());
				HttpResponse httpresponse = client.execute(httpget);

				if (httpresponse.getStatusLine().getStatusCode() == 200) {
					inputStream = httpresponse.getEntity().getContent();
				} else if (httpresponse.getStatusLine().getStatusCode() == 302) {
					// Callers start the count at 0. The first 302 makes it 1 and the request is
					// repeated. The sixth 302 makes it 6, which is greater than 5, so null is
					// returned after five repeats.
					nRedirectCount++;
					// If the reply has no Set-Cookie header, the previous cookie is sent again.
					String newCookie = httpresponse.getFirstHeader("Set-Cookie") == null ? cookie
							: httpresponse.getFirstHeader("Set-Cookie").getValue();
					// This client is shut down before the repeat because the recursive call builds
					// and assigns a new one. On status 200 it stays open while the caller reads
					// the stream.
					client.getConnectionManager().shutdown();
					client = null;
					
					if (nRedirectCount > 5) {
						return null;
					} else {
						inputStream = execute(url, params, method, newCookie, nRedirectCount);
					}
				} else {
					client.getConnectionManager().shutdown();
				}
			} else if (method.equals("POST")) {
				String query = buildQuery(params);
				URL endpoint = new URL(url);
				HttpURLConnection httpurlconnection = (HttpURLConnection) endpoint
						.openConnection();
				httpurlconnection.setDoInput(true);
				httpurlconnection.setDoOutput(true);
				httpurlconnection.setConnectTimeout(30000);
				httpurlconnection.setReadTimeout(30000);
				httpurlconnection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
				// The length counts characters, which matches the byte count only because the
				// URL-encoded query is pure ASCII.
				httpurlconnection.setRequestProperty("Content-Length", Integer.toString(query.length()));
				httpurlconnection.setUseCaches(false);
				DataOutputStream dataoutputstream = new DataOutputStream(httpurlconnection.getOutputStream());
				dataoutputstream.write(query.getBytes());
				dataoutputstream.flush();
				dataoutputstream.close();
				
				// Any status other than 200 closes the connection and returns null.
				if (httpurlconnection.getResponseCode() == 200) {
					inputStream = httpurlconnection.getInputStream();
				} else {
					inputStream = null;
					httpurlconnection.disconnect();
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return inputStream;
	}
}
