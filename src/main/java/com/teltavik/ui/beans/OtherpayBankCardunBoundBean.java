package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayBankCardunBoundBean {

    private Button otherpay_landspace_yb_5_commitbutton;

    private ListView otherpay_landspace_yb_5_mid_listview;

    private View otherpay_landspace_yb_5_top;

    private TextView otherpay_landspace_yb_5_top_cardno;

    private TextView otherpay_landspace_yb_5_top_name;

    private TextView otherpay_landspace_yb_5_top_type;

    public Button getOtherpay_landspace_yb_5_commitbutton() {
        return otherpay_landspace_yb_5_commitbutton;
    }

    public ListView getOtherpay_landspace_yb_5_mid_listview() {
        return otherpay_landspace_yb_5_mid_listview;
    }

    public View getOtherpay_landspace_yb_5_top() {
        return otherpay_landspace_yb_5_top;
    }

    public TextView getOtherpay_landspace_yb_5_top_cardno() {
        return otherpay_landspace_yb_5_top_cardno;
    }

    public TextView getOtherpay_landspace_yb_5_top_name() {
        return otherpay_landspace_yb_5_top_name;
    }

    public TextView getOtherpay_landspace_yb_5_top_type() {
        return otherpay_landspace_yb_5_top_type;
    }
}
