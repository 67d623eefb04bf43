/*
 * Shows a full-screen, untitled dialog whose inflated layout holds a header, a progress bar and a
 * WebView that loads the given URL. The constructor stores the context, URL and callback before
 * calling initViews, because initViews reads all three. The top-left button reports result 2
 * through the callback and then dismisses the dialog. The hardware back key only steps back
 * through web history; onKeyDown stops it from closing the dialog.
 */
package com.teltavik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teltavik.resource.PackageResourceUtils;
import com.teltavik.resource.ResourceUtils;
import com.teltavik.ui.beans.WebalipayBean;
import com.teltavik.widget.MyButtonClickListener;

import woshop.app.Dialog;

public class WebAlipayDialog extends Dialog{

	private Context context;
	private String url;

	/**
	 * These colors are looked up from package resources while fields are initialized, which
	 * happens before the constructor body runs, so they are ready when initViews applies them.
	 */
	int darkWordColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_darkword");
	int grayColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_gray");
	int grayWordColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_grayword");
	int highWordColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_hightword");
	int lightWordColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_lightword");
	int selectedBgColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_selectedbg_otherpay");
	int whiteColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_white");
	int linkBlueColor = PackageResourceUtils.getInstance().getColor(
			"unicom_color_linkblue");

	/**
	 * Receives the dialog's outcome; the top-left button is the shown code path that reports
	 * through it, with the value 2.
	 */
	private DialogCallBack callBack;

	public WebAlipayDialog(Context context, String url,
			DialogCallBack callBack) {
		super(context, android.R.style.Theme_Light);
		this.context = context;
		this.callBack = callBack;
		this.url = url;
		// Must come before setContentView, which runs at the end of initViews; Android rejects
		// window feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	private void initViews() {
		// Inflates the layout by name, then injectViews binds its children to the bean, so every
		// later widget lookup goes through the bean's getters.
		View ret = PackageResourceUtils.getInstance().inflateLayout(context,
				"webalipay");
		// Declared final so the anonymous listeners and clients below can capture it.
		final WebalipayBean widgets = new WebalipayBean();
		PackageResourceUtils.getInstance().injectViews(widgets, ret);

		widgets.getWebalipay_title().setTextColor(darkWordColor);
		widgets.getWebalipay_topleft_txt().setTextColor(darkWordColor);

		ResourceUtils.getInstance().setTextViewText(
				widgets.getWebalipay_title(), "unicom_mark_first_title");
		ResourceUtils.getInstance().setTextViewText(
				widgets.getWebalipay_topleft_txt(), "unicom_key_back");

		ResourceUtils.getInstance().setBackground(
				widgets.getWebalipay_chinaunicomlogo(), "unicom_chinaunicom2");
		ResourceUtils.getInstance().setBackground(widgets.getWebalipay_logo(),
				"unicom_logo");

		ResourceUtils.getInstance().setStateSelectorBackground(
				widgets.getWebalipay_topleft_icon(), "unicom_back",
				"unicom_backpress");

		widgets.getWebalipay_topleft().setOnClickListener(
				new MyButtonClickListener(new MyButtonClickListener.MyProxyListener() {

					@Override
					public void onRepeatClick(View paramView) {
					}

					@Override
					public void onClick(View paramView) {
						// Reports 2 before dismissing, so the callback runs while the dialog is
						// still showing.
						callBack.onResult(2);
						dismiss();
					}
				}));

		WebSettings settings = widgets.getWebalipay_webview().getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		widgets.getWebalipay_webview().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// WebChromeClient reports progress from 0 to 100, which is passed straight to the
				// bar.
				widgets.getWebalipay_probar().setProgress(newProgress);
			}
		});
		widgets.getWebalipay_webview().setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link navigation inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling aborts the load on any certificate error, so such pages are never
				// shown.
				handler.cancel();
			}

		});
		widgets.getWebalipay_webview().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
				// Navigate back inside the web view history when possible
				if ((paramInt == KeyEvent.KEYCODE_BACK)
						&& (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
					if (widgets.getWebalipay_webview().canGoBack()) {
						widgets.getWebalipay_webview().goBack();
					}
				}
				// Returns false in every case, so this listener never consumes the key; the event
				// keeps travelling to the view and the dialog.
				return false;
			}
		});
		// Loading starts only after both clients are attached, so progress and link handling apply
		// from the first page.
		widgets.getWebalipay_webview().loadUrl(url);
		setContentView(ret);
		// This only blocks outside touches; back-key dismissal is blocked separately in onKeyDown.
		setCanceledOnTouchOutside(false);
	}

	// Consume the initial back key press
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// A first press returns true, so the default back handling that would cancel the dialog
		// never runs; held-key repeats (count above 0) fall through to super.
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (paramKeyEvent.getRepeatCount() == 0)) {
			return true;
		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}
}
