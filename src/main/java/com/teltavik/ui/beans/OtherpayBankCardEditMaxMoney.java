package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayBankCardEditMaxMoney {

    private Button otherpay_landspace_yb_6_cancelbutton;

    private Button otherpay_landspace_yb_6_commitbutton;

    private EditText otherpay_landspace_yb_6_top_edit;

    private TextView otherpay_landspace_yb_6_top_txt;

    public Button getOtherpay_landspace_yb_6_cancelbutton() {
        return otherpay_landspace_yb_6_cancelbutton;
    }

    public Button getOtherpay_landspace_yb_6_commitbutton() {
        return otherpay_landspace_yb_6_commitbutton;
    }

    public EditText getOtherpay_landspace_yb_6_top_edit() {
        return otherpay_landspace_yb_6_top_edit;
    }

    public TextView getOtherpay_landspace_yb_6_top_txt() {
        return otherpay_landspace_yb_6_top_txt;
    }
}
