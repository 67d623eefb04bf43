/*
 * Sends JSON or multipart POSTs through one shared HttpSender on a new thread per call, and passes
 * the stream or exception to a StreamCallback on that worker thread, not the caller's.
 * postJsonAsync is postJsonWithMsgAsync with a null message id, so no msg_id header is sent.
 */
package com.teltavik.account.inner.network;

import android.content.Context;

import java.io.InputStream;

public class ContextRequester {
	public interface StreamCallback {
		void onSuccess(InputStream inputStream);
		void onError(Exception e);
	}
	
	private Context context;
	private HttpSender sender;
	
	public ContextRequester(Context context) {
		this.context = context;
		sender = new HttpSender();
	}
	
	public void postJsonAsync(final String url, final String body, 
			final StreamCallback callback) {
		postJsonWithMsgAsync(url, null, body, callback);
	}
	
	public void postJsonWithMsgAsync(final String url, final String msgId, final String body, 
			final StreamCallback callback) {
		new Thread() {
			public void run() {
				InputStream inputStream;
				try {
					inputStream = sender.postJson(context, url, body, msgId);
					// HttpSender catches its own exceptions and returns null, so a failed post
					// reaches onSuccess with null; an exception thrown by onSuccess itself goes to
					// onError.
					callback.onSuccess(inputStream);
				} catch (Exception e) {
					callback.onError(e);
				}
			}
		}.start();
	}
	
	public void postMultipartAsync(final String url, final byte[] body, final StreamCallback callback) {
		new Thread() {
			public void run() {
				InputStream inputStream;
				try {
					inputStream = sender.postMultipart(context, url, body);
					callback.onSuccess(inputStream);
				} catch (Exception e) {
					callback.onError(e);
				}
			}
		}.start();
	}
}
