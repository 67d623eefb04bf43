package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayLBankCard1Bean {

    private ListView otherpay_landspace_yb_1_cardlist;

    private EditText otherpay_landspace_yb_1_cardno;

    private TextView otherpay_landspace_yb_1_cardno_info;

    private Button otherpay_landspace_yb_1_commitbutton;

    private TextView otherpay_landspace_yb_1_errormessage;

    private View otherpay_landspace_yb_1_top;

    private TextView otherpay_landspace_yb_1_top_account;

    private View otherpay_landspace_yb_1_top_account_tb;

    private TextView otherpay_landspace_yb_1_top_account_temp;

    private TextView otherpay_landspace_yb_1_top_money;

    private TextView otherpay_landspace_yb_1_top_money_temp;

    private TextView otherpay_landspace_yb_1_top_props;

    private TextView otherpay_landspace_yb_1_top_props_temp;

    public ListView getOtherpay_landspace_yb_1_cardlist() {
        return otherpay_landspace_yb_1_cardlist;
    }

    public EditText getOtherpay_landspace_yb_1_cardno() {
        return otherpay_landspace_yb_1_cardno;
    }

    public TextView getOtherpay_landspace_yb_1_cardno_info() {
        return otherpay_landspace_yb_1_cardno_info;
    }

    public Button getOtherpay_landspace_yb_1_commitbutton() {
        return otherpay_landspace_yb_1_commitbutton;
    }

    public TextView getOtherpay_landspace_yb_1_errormessage() {
        return otherpay_landspace_yb_1_errormessage;
    }

    public View getOtherpay_landspace_yb_1_top() {
        return otherpay_landspace_yb_1_top;
    }

    public TextView getOtherpay_landspace_yb_1_top_account() {
        return otherpay_landspace_yb_1_top_account;
    }

    public View getOtherpay_landspace_yb_1_top_account_tb() {
        return otherpay_landspace_yb_1_top_account_tb;
    }

    public TextView getOtherpay_landspace_yb_1_top_account_temp() {
        return otherpay_landspace_yb_1_top_account_temp;
    }

    public TextView getOtherpay_landspace_yb_1_top_money() {
        return otherpay_landspace_yb_1_top_money;
    }

    public TextView getOtherpay_landspace_yb_1_top_money_temp() {
        return otherpay_landspace_yb_1_top_money_temp;
    }

    public TextView getOtherpay_landspace_yb_1_top_props() {
        return otherpay_landspace_yb_1_top_props;
    }

    public TextView getOtherpay_landspace_yb_1_top_props_temp() {
        return otherpay_landspace_yb_1_top_props_temp;
    }
}
