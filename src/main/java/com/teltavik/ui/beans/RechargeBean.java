package com.teltavik.ui.beans;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class RechargeBean {

    private GridView recharge_gridview;

    private EditText recharge_inputphone;

    private View recharge_parentview;

    private View recharge_phoneclear;

    private TextView recharge_phonefare_btn;

    private TextView recharge_phonefare_money;

    private TextView recharge_phonefare_money_old;

    private TextView recharge_phonefare_money_temp;

    private TextView recharge_phonelocation;

    private TextView recharge_phonelocation_temp;

    public GridView getRecharge_gridview() {
        return recharge_gridview;
    }

    public EditText getRecharge_inputphone() {
        return recharge_inputphone;
    }

    public View getRecharge_parentview() {
        return recharge_parentview;
    }

    public View getRecharge_phoneclear() {
        return recharge_phoneclear;
    }

    public TextView getRecharge_phonefare_btn() {
        return recharge_phonefare_btn;
    }

    public TextView getRecharge_phonefare_money() {
        return recharge_phonefare_money;
    }

    public TextView getRecharge_phonefare_money_old() {
        return recharge_phonefare_money_old;
    }

    public TextView getRecharge_phonefare_money_temp() {
        return recharge_phonefare_money_temp;
    }

    public TextView getRecharge_phonelocation() {
        return recharge_phonelocation;
    }

    public TextView getRecharge_phonelocation_temp() {
        return recharge_phonelocation_temp;
    }
}
