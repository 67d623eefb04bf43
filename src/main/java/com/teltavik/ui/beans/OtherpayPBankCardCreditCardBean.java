package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayPBankCardCreditCardBean {

    private EditText otherpay_p_yb_2_cardnumber;

    private TextView otherpay_p_yb_2_cardnumber_desc;

    private ImageView otherpay_p_yb_2_cardnumber_img;

    private Button otherpay_p_yb_2_commitbutton;

    private EditText otherpay_p_yb_2_edittime;

    private EditText otherpay_p_yb_2_edittime_desc;

    private EditText otherpay_p_yb_2_edittime_img;

    private EditText otherpay_p_yb_2_rl1_edit;

    private TextView otherpay_p_yb_2_top_cardno;

    private TextView otherpay_p_yb_2_top_name;

    private TextView otherpay_p_yb_2_top_type;

    public EditText getOtherpay_p_yb_2_cardnumber() {
        return otherpay_p_yb_2_cardnumber;
    }

    public TextView getOtherpay_p_yb_2_cardnumber_desc() {
        return otherpay_p_yb_2_cardnumber_desc;
    }

    public ImageView getOtherpay_p_yb_2_cardnumber_img() {
        return otherpay_p_yb_2_cardnumber_img;
    }

    public Button getOtherpay_p_yb_2_commitbutton() {
        return otherpay_p_yb_2_commitbutton;
    }

    public EditText getOtherpay_p_yb_2_edittime() {
        return otherpay_p_yb_2_edittime;
    }

    public EditText getOtherpay_p_yb_2_edittime_desc() {
        return otherpay_p_yb_2_edittime_desc;
    }

    public EditText getOtherpay_p_yb_2_edittime_img() {
        return otherpay_p_yb_2_edittime_img;
    }

    public EditText getOtherpay_p_yb_2_rl1_edit() {
        return otherpay_p_yb_2_rl1_edit;
    }

    public TextView getOtherpay_p_yb_2_top_cardno() {
        return otherpay_p_yb_2_top_cardno;
    }

    public TextView getOtherpay_p_yb_2_top_name() {
        return otherpay_p_yb_2_top_name;
    }

    public TextView getOtherpay_p_yb_2_top_type() {
        return otherpay_p_yb_2_top_type;
    }
}
