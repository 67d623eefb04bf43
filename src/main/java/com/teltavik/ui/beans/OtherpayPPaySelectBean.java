package com.teltavik.ui.beans;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayPPaySelectBean {

    private TextView otherpay_p_payselect_account;

    private View otherpay_p_payselect_accountImage;

    private View otherpay_p_payselect_account_ll;

    private TextView otherpay_p_payselect_account_temp;

    private TextView otherpay_p_payselect_desc;

    private ListView otherpay_p_payselect_listview;

    private TextView otherpay_p_payselect_money;

    private TextView otherpay_p_payselect_money_temp;

    private TextView otherpay_p_payselect_props;

    private TextView otherpay_p_payselect_props_temp;

    public TextView getOtherpay_p_payselect_account() {
        return otherpay_p_payselect_account;
    }

    public View getOtherpay_p_payselect_accountImage() {
        return otherpay_p_payselect_accountImage;
    }

    public View getOtherpay_p_payselect_account_ll() {
        return otherpay_p_payselect_account_ll;
    }

    public TextView getOtherpay_p_payselect_account_temp() {
        return otherpay_p_payselect_account_temp;
    }

    public TextView getOtherpay_p_payselect_desc() {
        return otherpay_p_payselect_desc;
    }

    public ListView getOtherpay_p_payselect_listview() {
        return otherpay_p_payselect_listview;
    }

    public TextView getOtherpay_p_payselect_money() {
        return otherpay_p_payselect_money;
    }

    public TextView getOtherpay_p_payselect_money_temp() {
        return otherpay_p_payselect_money_temp;
    }

    public TextView getOtherpay_p_payselect_props() {
        return otherpay_p_payselect_props;
    }

    public TextView getOtherpay_p_payselect_props_temp() {
        return otherpay_p_payselect_props_temp;
    }
}
