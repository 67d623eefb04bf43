package com.teltavik.ui.beans;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class WebalipayBean {

    private View webalipay_chinaunicomlogo;

    private View webalipay_logo;

    private ProgressBar webalipay_probar;

    private TextView webalipay_title;

    private View webalipay_topleft;

    private View webalipay_topleft_icon;

    private TextView webalipay_topleft_txt;

    private WebView webalipay_webview;

    public View getWebalipay_chinaunicomlogo() {
        return webalipay_chinaunicomlogo;
    }

    public View getWebalipay_logo() {
        return webalipay_logo;
    }

    public ProgressBar getWebalipay_probar() {
        return webalipay_probar;
    }

    public TextView getWebalipay_title() {
        return webalipay_title;
    }

    public View getWebalipay_topleft() {
        return webalipay_topleft;
    }

    public View getWebalipay_topleft_icon() {
        return webalipay_topleft_icon;
    }

    public TextView getWebalipay_topleft_txt() {
        return webalipay_topleft_txt;
    }

    public WebView getWebalipay_webview() {
        return webalipay_webview;
    }
}
