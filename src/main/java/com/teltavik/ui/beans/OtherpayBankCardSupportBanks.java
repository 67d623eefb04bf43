package com.teltavik.ui.beans;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayBankCardSupportBanks {

    private GridView otherpay_landspace_yb_7_girdView;

    private View otherpay_landspace_yb_7_top_left;

    private View otherpay_landspace_yb_7_top_left_line;

    private TextView otherpay_landspace_yb_7_top_left_txt;

    private View otherpay_landspace_yb_7_top_right;

    private View otherpay_landspace_yb_7_top_right_line;

    private TextView otherpay_landspace_yb_7_top_right_txt;

    public GridView getOtherpay_landspace_yb_7_girdView() {
        return otherpay_landspace_yb_7_girdView;
    }

    public View getOtherpay_landspace_yb_7_top_left() {
        return otherpay_landspace_yb_7_top_left;
    }

    public View getOtherpay_landspace_yb_7_top_left_line() {
        return otherpay_landspace_yb_7_top_left_line;
    }

    public TextView getOtherpay_landspace_yb_7_top_left_txt() {
        return otherpay_landspace_yb_7_top_left_txt;
    }

    public View getOtherpay_landspace_yb_7_top_right() {
        return otherpay_landspace_yb_7_top_right;
    }

    public View getOtherpay_landspace_yb_7_top_right_line() {
        return otherpay_landspace_yb_7_top_right_line;
    }

    public TextView getOtherpay_landspace_yb_7_top_right_txt() {
        return otherpay_landspace_yb_7_top_right_txt;
    }
}
