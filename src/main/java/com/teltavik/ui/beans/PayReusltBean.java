package com.teltavik.ui.beans;

import android.webkit.WebView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PayReusltBean {

    private WebView payresult_webview;

    public WebView getPayresult_webview() {
        return payresult_webview;
    }
}
