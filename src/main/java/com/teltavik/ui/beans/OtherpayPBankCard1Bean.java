package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayPBankCard1Bean {

    private Button otherpay_p_yb_1_commitbutton;

    private EditText otherpay_p_yb_1_edit;

    private TextView otherpay_p_yb_1_errormessage;

    private TextView otherpay_p_yb_1_info;

    private ListView otherpay_p_yb_1_listview;

    public Button getOtherpay_p_yb_1_commitbutton() {
        return otherpay_p_yb_1_commitbutton;
    }

    public EditText getOtherpay_p_yb_1_edit() {
        return otherpay_p_yb_1_edit;
    }

    public TextView getOtherpay_p_yb_1_errormessage() {
        return otherpay_p_yb_1_errormessage;
    }

    public TextView getOtherpay_p_yb_1_info() {
        return otherpay_p_yb_1_info;
    }

    public ListView getOtherpay_p_yb_1_listview() {
        return otherpay_p_yb_1_listview;
    }
}
