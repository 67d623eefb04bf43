package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayPWBBean {

    private TextView otherpay_p_wobi_account;

    private TextView otherpay_p_wobi_account_temp;

    private Button otherpay_p_wobi_commitbutton;

    private TextView otherpay_p_wobi_description;

    private TextView otherpay_p_wobi_nickname;

    private TextView otherpay_p_wobi_number;

    private TextView otherpay_p_wobi_number_temp;

    private TextView otherpay_p_wobi_paymessage_money;

    private TextView otherpay_p_wobi_paymessage_money_temp;

    private TextView otherpay_p_wobi_paymessage_props;

    private TextView otherpay_p_wobi_paymessage_props_temp;

    private View otherpay_p_wobi_top_icon;

    public TextView getOtherpay_p_wobi_account() {
        return otherpay_p_wobi_account;
    }

    public TextView getOtherpay_p_wobi_account_temp() {
        return otherpay_p_wobi_account_temp;
    }

    public Button getOtherpay_p_wobi_commitbutton() {
        return otherpay_p_wobi_commitbutton;
    }

    public TextView getOtherpay_p_wobi_description() {
        return otherpay_p_wobi_description;
    }

    public TextView getOtherpay_p_wobi_nickname() {
        return otherpay_p_wobi_nickname;
    }

    public TextView getOtherpay_p_wobi_number() {
        return otherpay_p_wobi_number;
    }

    public TextView getOtherpay_p_wobi_number_temp() {
        return otherpay_p_wobi_number_temp;
    }

    public TextView getOtherpay_p_wobi_paymessage_money() {
        return otherpay_p_wobi_paymessage_money;
    }

    public TextView getOtherpay_p_wobi_paymessage_money_temp() {
        return otherpay_p_wobi_paymessage_money_temp;
    }

    public TextView getOtherpay_p_wobi_paymessage_props() {
        return otherpay_p_wobi_paymessage_props;
    }

    public TextView getOtherpay_p_wobi_paymessage_props_temp() {
        return otherpay_p_wobi_paymessage_props_temp;
    }

    public View getOtherpay_p_wobi_top_icon() {
        return otherpay_p_wobi_top_icon;
    }
}
