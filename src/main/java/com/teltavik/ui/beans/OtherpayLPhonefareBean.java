package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayLPhonefareBean {

    private Button otherpay_landspace_phonefare_commitbutton;

    private View otherpay_landspace_phonefare_top;

    private TextView otherpay_landspace_phonefare_top_account;

    private View otherpay_landspace_phonefare_top_account_ll;

    private TextView otherpay_landspace_phonefare_top_account_temp;

    private TextView otherpay_landspace_phonefare_top_money;

    private TextView otherpay_landspace_phonefare_top_money_desc;

    private TextView otherpay_landspace_phonefare_top_money_temp;

    private TextView otherpay_landspace_phonefare_top_moneyold;

    private TextView otherpay_landspace_phonefare_top_props;

    private TextView otherpay_landspace_phonefare_top_telephone;

    private TextView otherpay_landspace_phonefare_top_telephone_temp;

    private TextView otherpay_landspace_phongfare_top_props_temp;

    public Button getOtherpay_landspace_phonefare_commitbutton() {
        return otherpay_landspace_phonefare_commitbutton;
    }

    public View getOtherpay_landspace_phonefare_top() {
        return otherpay_landspace_phonefare_top;
    }

    public TextView getOtherpay_landspace_phonefare_top_account() {
        return otherpay_landspace_phonefare_top_account;
    }

    public View getOtherpay_landspace_phonefare_top_account_ll() {
        return otherpay_landspace_phonefare_top_account_ll;
    }

    public TextView getOtherpay_landspace_phonefare_top_account_temp() {
        return otherpay_landspace_phonefare_top_account_temp;
    }

    public TextView getOtherpay_landspace_phonefare_top_money() {
        return otherpay_landspace_phonefare_top_money;
    }

    public TextView getOtherpay_landspace_phonefare_top_money_desc() {
        return otherpay_landspace_phonefare_top_money_desc;
    }

    public TextView getOtherpay_landspace_phonefare_top_money_temp() {
        return otherpay_landspace_phonefare_top_money_temp;
    }

    public TextView getOtherpay_landspace_phonefare_top_moneyold() {
        return otherpay_landspace_phonefare_top_moneyold;
    }

    public TextView getOtherpay_landspace_phonefare_top_props() {
        return otherpay_landspace_phonefare_top_props;
    }

    public TextView getOtherpay_landspace_phonefare_top_telephone() {
        return otherpay_landspace_phonefare_top_telephone;
    }

    public TextView getOtherpay_landspace_phonefare_top_telephone_temp() {
        return otherpay_landspace_phonefare_top_telephone_temp;
    }

    public TextView getOtherpay_landspace_phongfare_top_props_temp() {
        return otherpay_landspace_phongfare_top_props_temp;
    }
}
