package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayPPhonefareBean {

    private Button otherpay_p_phonefare_commitbutton;

    private TextView otherpay_p_phonefare_top_account;

    private View otherpay_p_phonefare_top_account_ll;

    private TextView otherpay_p_phonefare_top_account_temp;

    private TextView otherpay_p_phonefare_top_money;

    private TextView otherpay_p_phonefare_top_money_desc;

    private TextView otherpay_p_phonefare_top_money_temp;

    private TextView otherpay_p_phonefare_top_oldmoney;

    private TextView otherpay_p_phonefare_top_props;

    private TextView otherpay_p_phonefare_top_props_temp;

    private TextView otherpay_p_phonefare_top_telephone;

    private TextView otherpay_p_phonefare_top_telephone_temp;

    public Button getOtherpay_p_phonefare_commitbutton() {
        return otherpay_p_phonefare_commitbutton;
    }

    public TextView getOtherpay_p_phonefare_top_account() {
        return otherpay_p_phonefare_top_account;
    }

    public View getOtherpay_p_phonefare_top_account_ll() {
        return otherpay_p_phonefare_top_account_ll;
    }

    public TextView getOtherpay_p_phonefare_top_account_temp() {
        return otherpay_p_phonefare_top_account_temp;
    }

    public TextView getOtherpay_p_phonefare_top_money() {
        return otherpay_p_phonefare_top_money;
    }

    public TextView getOtherpay_p_phonefare_top_money_desc() {
        return otherpay_p_phonefare_top_money_desc;
    }

    public TextView getOtherpay_p_phonefare_top_money_temp() {
        return otherpay_p_phonefare_top_money_temp;
    }

    public TextView getOtherpay_p_phonefare_top_oldmoney() {
        return otherpay_p_phonefare_top_oldmoney;
    }

    public TextView getOtherpay_p_phonefare_top_props() {
        return otherpay_p_phonefare_top_props;
    }

    public TextView getOtherpay_p_phonefare_top_props_temp() {
        return otherpay_p_phonefare_top_props_temp;
    }

    public TextView getOtherpay_p_phonefare_top_telephone() {
        return otherpay_p_phonefare_top_telephone;
    }

    public TextView getOtherpay_p_phonefare_top_telephone_temp() {
        return otherpay_p_phonefare_top_telephone_temp;
    }
}
