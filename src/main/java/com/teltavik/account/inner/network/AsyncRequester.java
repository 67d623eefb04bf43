/*
 * Runs each HttpUtil.execute call on a new thread and passes the stream or the exception to the
 * RequestCallback on that worker thread. Each request starts with an empty cookie and a redirect
 * count of zero.
 */
package com.teltavik.account.inner.network;

import java.io.InputStream;

public class AsyncRequester {
	public interface RequestCallback {
		void onSuccess(InputStream inputStream);
		void onError(Exception e);
	}
	
	private HttpUtil client;
	
	public AsyncRequester(HttpUtil client) {
		this.client = client;
	}
	
	public void sendAsync(final String url, final String method, 
			final RequestParams params, final RequestCallback callback) {
		new Thread() {
			public void run() {
				InputStream inputStream;
				try {
					// execute returns null instead of throwing on most failures, so onSuccess can
					// receive null.
					inputStream = client.execute(url, params, method, "", 0);
					callback.onSuccess(inputStream);
				} catch (NullPointerException e) {
					callback.onError(e);
				} catch (Exception e) {
					callback.onError(e);
				}
			};
		}.start();
	}
}
