package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayPCard2Bean {

    private EditText otherpay_p_card2_inputs_cardno_edit;

    private TextView otherpay_p_card2_inputs_cardno_txt;

    private EditText otherpay_p_card2_inputs_cardpasswd_edit;

    private TextView otherpay_p_card2_inputs_cardpasswd_txt;

    private Button otherpay_p_card2_inputs_commitbutton;

    private TextView otherpay_p_card2_top_desc;

    public EditText getOtherpay_p_card2_inputs_cardno_edit() {
        return otherpay_p_card2_inputs_cardno_edit;
    }

    public TextView getOtherpay_p_card2_inputs_cardno_txt() {
        return otherpay_p_card2_inputs_cardno_txt;
    }

    public EditText getOtherpay_p_card2_inputs_cardpasswd_edit() {
        return otherpay_p_card2_inputs_cardpasswd_edit;
    }

    public TextView getOtherpay_p_card2_inputs_cardpasswd_txt() {
        return otherpay_p_card2_inputs_cardpasswd_txt;
    }

    public Button getOtherpay_p_card2_inputs_commitbutton() {
        return otherpay_p_card2_inputs_commitbutton;
    }

    public TextView getOtherpay_p_card2_top_desc() {
        return otherpay_p_card2_top_desc;
    }
}
