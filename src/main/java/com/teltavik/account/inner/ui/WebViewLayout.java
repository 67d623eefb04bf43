/*
 * Builds a transparent full-size container with three children: a main WebView, a hidden overlay
 * WebView of the same size stacked above it, and a centered loading panel that also starts hidden.
 * Callers get the web views through the getters and turn the panel on and off with setLoading.
 * They size the surrounding dialog with computeDialogSize, which relies on the initDisplayMetrics
 * call made in createView.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * WebView页面布局：主WebView、覆盖层WebView和加载提示<br/>
 *
 */
public class WebViewLayout extends BaseLayout{

	private WebView webView;
	private WebView overLayWebView;
	private LoadingPanel messageView;

	
	public View createView(Context context) {
		initDisplayMetrics(context);
		RelativeLayout mainView = new RelativeLayout(context);
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mainView.setBackgroundColor(Color.TRANSPARENT);

		WebView webView = new WebView(context);
		RelativeLayout.LayoutParams webViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		webViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		webView.setLayoutParams(webViewParam);
		// setLayerType exists from API level 11, so older devices skip this call. Otherwise both
		// web views render in software over a transparent background.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setBackgroundColor(Color.TRANSPARENT);
		mainView.addView(webView);
		this.webView = webView;
		
		WebView overLayWebView = new WebView(context);
		RelativeLayout.LayoutParams overLayWebViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		overLayWebViewParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		overLayWebViewParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		overLayWebView.setLayoutParams(overLayWebViewParam);
		if (Build.VERSION.SDK_INT >= 11) {
			overLayWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		overLayWebView.setBackgroundColor(Color.TRANSPARENT);
		mainView.addView(overLayWebView);
		// It is added after the main view, so it draws over it once made visible.
		overLayWebView.setVisibility(View.GONE);
		this.overLayWebView = overLayWebView;
		
		LoadingPanel messageView = new LoadingPanel(context);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		messageView.setLayoutParams(lp2);
		messageView.setMessage("");
		// It is added last, so it sits above both web views.
		mainView.addView(messageView);
		this.messageView = messageView;
		this.messageView.setVisibility(View.GONE);
		
		return mainView;
	}
	
	/**
	 * 计算dialog的展示大小<br/>
	 * @return
	 */
	public Size computeDialogSize() {
		Size size = null;
		// Portrait uses 80% of the screen width in a 2:3 box, so 1080 by 1920 gives 864 by 1296.
		// Landscape uses 80% of the screen height in a square, so 1920 by 1080 gives 864 by 864.
		if(!isLandscape()) {
			int offerWidth = (int)(this.getScreenWidth()*0.8F);
			int offerHeight = offerWidth*3/2;
			size = new Size(offerWidth,offerHeight);
		} else {
			int offerWidth = (int)(this.getScreenHeight()*0.8F);
			int offerHeight = offerWidth;
			size = new Size(offerWidth,offerHeight);
		}
		return size;
	}
	
	public void setLoading(boolean isLoading) {
		// Does nothing before createView has made the panel; starting and stopping follow the
		// visibility change.
		if(messageView != null) {
			if(isLoading) {
				messageView.setVisibility(View.VISIBLE);
				messageView.start();
			} else {
				messageView.setVisibility(View.GONE);
				messageView.stop();
			}
		}
	}
	
	public WebView getWebView() {
		return this.webView;
	}
	
	public WebView getOverlayWebView() {
		return overLayWebView;
	}
}
