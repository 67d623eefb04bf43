/*
 * Shows a full-screen, untitled dialog holding a WebView that loads the agreement page at the
 * address returned by MultimodeConfig.server. A progress bar follows the load. Links open inside
 * the same WebView, loading stops on any SSL error, and a touch outside closes the dialog.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.ui.beans.PhonefareAnciXy;
import com.teltavik.tools.MultimodeConfig;

import woshop.app.Dialog;

/**
 * 
 *安次协议 
 *phonefare_anci_xy
 */
public class Phonefare_Anci_XyDialog extends Dialog {
	private Context context;

	public Phonefare_Anci_XyDialog(Context context) {
		super(context, android.R.style.Theme_Light);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupWebView();
	}


	private void setupWebView() {
		View v = PackageResourceUtils.getInstance().inflateLayout(context, "phonefare_anci_xy");
		
		final PhonefareAnciXy bean = new PhonefareAnciXy();
		PackageResourceUtils.getInstance().injectViews(bean, v);
		

		WebSettings settings = bean.getPhonefare_anci_xy_webview().getSettings();
		
		settings.setAllowFileAccess(false);
		settings.setJavaScriptEnabled(true);
		
		settings.setBuiltInZoomControls(true);
		// A cached copy is used whenever one exists, even if it is stale, and the network only on
		// a cache miss, so a page loaded before can show without a connection.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		bean.getPhonefare_anci_xy_webview().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar is hidden. Any lower value shows it and sets its level; for
				// example, 40 shows the bar at 40.
				if (newProgress >= 100) {
					bean.getPhonefare_anci_xy_progressbar().setVisibility(View.GONE);
				} else {
					bean.getPhonefare_anci_xy_progressbar().setVisibility(View.VISIBLE);
					bean.getPhonefare_anci_xy_progressbar().setProgress(newProgress);
				}
			}
		});
		
		bean.getPhonefare_anci_xy_webview().setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// Loading the URL into this same view and returning true keeps navigation inside the
			// dialog instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load for any certificate problem instead of proceeding.
				handler.cancel();
			}
		});

		bean.getPhonefare_anci_xy_webview().loadUrl(MultimodeConfig.server("http://pay.example:81/resources/agreement.html"));

		this.setContentView(v);
		setCanceledOnTouchOutside(true);
	}

}
