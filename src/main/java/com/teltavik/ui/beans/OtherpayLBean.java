package com.teltavik.ui.beans;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayLBean {

    private View otherpay_landspace_account_icon;

    private ViewGroup otherpay_landspace_bottom_frame;

    private ListView otherpay_landspace_bottom_list;

    private View otherpay_landspace_chinaunicomlogo;

    private View otherpay_landspace_logo;

    private TextView otherpay_landspace_title;

    private TextView otherpay_landspace_topleft_desc;

    private View otherpay_landspace_topleft_icon;

    private View otherpay_landspace_topline;

    public View getOtherpay_landspace_account_icon() {
        return otherpay_landspace_account_icon;
    }

    public ViewGroup getOtherpay_landspace_bottom_frame() {
        return otherpay_landspace_bottom_frame;
    }

    public ListView getOtherpay_landspace_bottom_list() {
        return otherpay_landspace_bottom_list;
    }

    public View getOtherpay_landspace_chinaunicomlogo() {
        return otherpay_landspace_chinaunicomlogo;
    }

    public View getOtherpay_landspace_logo() {
        return otherpay_landspace_logo;
    }

    public TextView getOtherpay_landspace_title() {
        return otherpay_landspace_title;
    }

    public TextView getOtherpay_landspace_topleft_desc() {
        return otherpay_landspace_topleft_desc;
    }

    public View getOtherpay_landspace_topleft_icon() {
        return otherpay_landspace_topleft_icon;
    }

    public View getOtherpay_landspace_topline() {
        return otherpay_landspace_topline;
    }
}
