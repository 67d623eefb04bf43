package com.teltavik.account.inner;

import android.os.Handler;
import android.os.Looper;

import com.teltavik.account.inner.beans.QueryAd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AdDownloader implements Runnable {
	private AccountContext accountContext;
	private QueryAd portrait;
	private String url;
	private DownloadCallback callback;
	private Handler handler;
	private String content = "";

	public AdDownloader(AccountContext accountContext, QueryAd info, DownloadCallback callback) {
		this.accountContext = accountContext;
		this.callback = callback;
		this.portrait = info;
		this.url = info.getUrl();
		this.handler = new Handler(Looper.getMainLooper());
	}

	private boolean isUrlValid() {
		boolean valid = true;
		if (url == null || "".equals(url)) {
			com.teltavik.account.inner.log.LogUtil.logWarning(String.format("[AdDownloader.verify] invalid url(%s), bye", url));
			valid = false;
		}
		return valid;
	}

	private Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			try
			{
				if(accountContext == null)
				{
					com.teltavik.account.inner.log.LogUtil.logWarning("[AdDownloader] invalid AccountContext, bye");
				}
				else
				{
					com.teltavik.account.inner.log.LogUtil.logInfo(String.format("[AdDownloader] downloading portrait url(%s)", url));
					if(url!=null && url.length() > 7)
					{
						URL downURL = new URL(url);
						URLConnection conn = downURL.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] buff = new byte[1024];
						int readCount;
						while ((readCount = is.read(buff)) != -1) {
							baos.write(buff, 0, readCount);
						}
						baos.close();
						byte[] arr = baos.toByteArray();
						content = new String(arr, "UTF-8");
						handler.post(applyTask);
					}
					else
					{
						com.teltavik.account.inner.log.LogUtil.logWarning(String.format("[AdDownloader] invalid url(%s), bye", url));
					}
				}
			}
			catch(Exception e)
			{
				com.teltavik.account.inner.log.LogUtil.logError(e, "[AdDownloader.mDownloadRunnable]");
			}
		}
	};

	private Runnable applyTask = new Runnable() {
		@Override
		public void run() {
			com.teltavik.account.inner.log.LogUtil.logInfo(String.format("[AdDownloader.mSetupRunnable] url(%s), text.len(%d)", url, content.length()));
			portrait.setText(content);
			deliver(PROGRESS_COMPLETE);
		}
	};
	
	private static final int PROGRESS_COMPLETE = 0;
	
	private void deliver(int code) {
		Runnable notifier = new ProgressNotifier(code);
        boolean inUIThread = Looper.myLooper() == Looper.getMainLooper();
        if (inUIThread) {
    		notifier.run();
        } else {
        	handler.post(notifier);
        }
	}
	
	private class ProgressNotifier implements Runnable {
		private int progress;
		public ProgressNotifier(int progress) {
			this.progress = progress;
		}
		@Override
		public void run() {
			if (callback != null) {
				callback.onResult(url, progress);
			}
		}
		
	}
	
	public static void start2(AccountContext accountContext, QueryAd info, DownloadCallback callback) {
		AdDownloader updater = new AdDownloader(accountContext, info, callback);
		com.teltavik.account.inner.log.LogUtil.logInfo("[AdDownLoader.start] 1");
		if(!updater.isUrlValid())
		{
			com.teltavik.account.inner.log.LogUtil.logInfo("[AdDownLoader.start] 2");			
		}
		else
		{
			com.teltavik.account.inner.log.LogUtil.logInfo("[AdDownLoader.start] 3");
			new Thread(updater).start();
		}
	}
	
	public interface DownloadCallback {
		public void onResult(String url, int code);
	}
	
	@Override
	public void run() {
		
		com.teltavik.account.inner.log.LogUtil.logInfo("[AdDownLoader.run] 0");
		downloadTask.run();
		
	}
}
