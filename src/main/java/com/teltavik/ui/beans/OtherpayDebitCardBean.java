package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayDebitCardBean {

    private Button otherpay_landspace_yb_4_commitbutton;

    private EditText otherpay_landspace_yb_4_editrl_cert;

    private EditText otherpay_landspace_yb_4_editrl_name;

    private EditText otherpay_landspace_yb_4_editrl_name_ll;

    private EditText otherpay_landspace_yb_4_editrl_phonenumber;

    private EditText otherpay_landspace_yb_4_editrl_phonenumber_ll;

    private View otherpay_landspace_yb_4_top;

    private TextView otherpay_landspace_yb_4_top_cardno;

    private TextView otherpay_landspace_yb_4_top_name;

    private TextView otherpay_landspace_yb_4_top_type;

    public Button getOtherpay_landspace_yb_4_commitbutton() {
        return otherpay_landspace_yb_4_commitbutton;
    }

    public EditText getOtherpay_landspace_yb_4_editrl_cert() {
        return otherpay_landspace_yb_4_editrl_cert;
    }

    public EditText getOtherpay_landspace_yb_4_editrl_name() {
        return otherpay_landspace_yb_4_editrl_name;
    }

    public EditText getOtherpay_landspace_yb_4_editrl_name_ll() {
        return otherpay_landspace_yb_4_editrl_name_ll;
    }

    public EditText getOtherpay_landspace_yb_4_editrl_phonenumber() {
        return otherpay_landspace_yb_4_editrl_phonenumber;
    }

    public EditText getOtherpay_landspace_yb_4_editrl_phonenumber_ll() {
        return otherpay_landspace_yb_4_editrl_phonenumber_ll;
    }

    public View getOtherpay_landspace_yb_4_top() {
        return otherpay_landspace_yb_4_top;
    }

    public TextView getOtherpay_landspace_yb_4_top_cardno() {
        return otherpay_landspace_yb_4_top_cardno;
    }

    public TextView getOtherpay_landspace_yb_4_top_name() {
        return otherpay_landspace_yb_4_top_name;
    }

    public TextView getOtherpay_landspace_yb_4_top_type() {
        return otherpay_landspace_yb_4_top_type;
    }
}
