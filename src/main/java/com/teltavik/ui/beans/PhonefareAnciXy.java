package com.teltavik.ui.beans;

import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PhonefareAnciXy {

    private ProgressBar phonefare_anci_xy_progressbar;

    private WebView phonefare_anci_xy_webview;

    public ProgressBar getPhonefare_anci_xy_progressbar() {
        return phonefare_anci_xy_progressbar;
    }

    public WebView getPhonefare_anci_xy_webview() {
        return phonefare_anci_xy_webview;
    }
}
