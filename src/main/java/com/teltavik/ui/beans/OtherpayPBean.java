package com.teltavik.ui.beans;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayPBean {

    private View otherpay_p_chinaunicomlogo;

    private ViewGroup otherpay_p_frame;

    private TextView otherpay_p_title;

    private View otherpay_p_topleft;

    private View otherpay_p_topleft_icon;

    private TextView otherpay_p_topleft_txt;

    public View getOtherpay_p_chinaunicomlogo() {
        return otherpay_p_chinaunicomlogo;
    }

    public ViewGroup getOtherpay_p_frame() {
        return otherpay_p_frame;
    }

    public TextView getOtherpay_p_title() {
        return otherpay_p_title;
    }

    public View getOtherpay_p_topleft() {
        return otherpay_p_topleft;
    }

    public View getOtherpay_p_topleft_icon() {
        return otherpay_p_topleft_icon;
    }

    public TextView getOtherpay_p_topleft_txt() {
        return otherpay_p_topleft_txt;
    }
}
