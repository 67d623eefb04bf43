package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayLCardBean {

    private GridView otherpay_landspace_card_cardmoney;

    private EditText otherpay_landspace_card_cardno_edit;

    private View otherpay_landspace_card_cardno_rl;

    private TextView otherpay_landspace_card_cardno_txt;

    private EditText otherpay_landspace_card_cardpasswd_edit;

    private View otherpay_landspace_card_cardpasswd_rl;

    private TextView otherpay_landspace_card_cardpasswd_txt;

    private Button otherpay_landspace_card_commitbutton;

    private TextView otherpay_landspace_card_description;

    private View otherpay_landspace_card_top;

    private TextView otherpay_landspace_card_top_account;

    private View otherpay_landspace_card_top_account_tb;

    private TextView otherpay_landspace_card_top_account_temp;

    private TextView otherpay_landspace_card_top_money;

    private TextView otherpay_landspace_card_top_money_temp;

    private TextView otherpay_landspace_card_top_props;

    private TextView otherpay_landspace_card_top_props_temp;

    public GridView getOtherpay_landspace_card_cardmoney() {
        return otherpay_landspace_card_cardmoney;
    }

    public EditText getOtherpay_landspace_card_cardno_edit() {
        return otherpay_landspace_card_cardno_edit;
    }

    public View getOtherpay_landspace_card_cardno_rl() {
        return otherpay_landspace_card_cardno_rl;
    }

    public TextView getOtherpay_landspace_card_cardno_txt() {
        return otherpay_landspace_card_cardno_txt;
    }

    public EditText getOtherpay_landspace_card_cardpasswd_edit() {
        return otherpay_landspace_card_cardpasswd_edit;
    }

    public View getOtherpay_landspace_card_cardpasswd_rl() {
        return otherpay_landspace_card_cardpasswd_rl;
    }

    public TextView getOtherpay_landspace_card_cardpasswd_txt() {
        return otherpay_landspace_card_cardpasswd_txt;
    }

    public Button getOtherpay_landspace_card_commitbutton() {
        return otherpay_landspace_card_commitbutton;
    }

    public TextView getOtherpay_landspace_card_description() {
        return otherpay_landspace_card_description;
    }

    public View getOtherpay_landspace_card_top() {
        return otherpay_landspace_card_top;
    }

    public TextView getOtherpay_landspace_card_top_account() {
        return otherpay_landspace_card_top_account;
    }

    public View getOtherpay_landspace_card_top_account_tb() {
        return otherpay_landspace_card_top_account_tb;
    }

    public TextView getOtherpay_landspace_card_top_account_temp() {
        return otherpay_landspace_card_top_account_temp;
    }

    public TextView getOtherpay_landspace_card_top_money() {
        return otherpay_landspace_card_top_money;
    }

    public TextView getOtherpay_landspace_card_top_money_temp() {
        return otherpay_landspace_card_top_money_temp;
    }

    public TextView getOtherpay_landspace_card_top_props() {
        return otherpay_landspace_card_top_props;
    }

    public TextView getOtherpay_landspace_card_top_props_temp() {
        return otherpay_landspace_card_top_props_temp;
    }
}
