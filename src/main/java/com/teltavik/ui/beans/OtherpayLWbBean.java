package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayLWbBean {

    private TextView otherpay_landspace_wobi_account;

    private TextView otherpay_landspace_wobi_account_temp;

    private Button otherpay_landspace_wobi_commitbutton;

    private TextView otherpay_landspace_wobi_descption;

    private TextView otherpay_landspace_wobi_descption2;

    private View otherpay_landspace_wobi_icon;

    private TextView otherpay_landspace_wobi_money;

    private TextView otherpay_landspace_wobi_money_temp;

    private TextView otherpay_landspace_wobi_nickname;

    private TextView otherpay_landspace_wobi_number;

    private TextView otherpay_landspace_wobi_number_temp;

    private View otherpay_landspace_wobi_paymessage;

    private TextView otherpay_landspace_wobi_props;

    private TextView otherpay_landspace_wobi_props_temp;

    public TextView getOtherpay_landspace_wobi_account() {
        return otherpay_landspace_wobi_account;
    }

    public TextView getOtherpay_landspace_wobi_account_temp() {
        return otherpay_landspace_wobi_account_temp;
    }

    public Button getOtherpay_landspace_wobi_commitbutton() {
        return otherpay_landspace_wobi_commitbutton;
    }

    public TextView getOtherpay_landspace_wobi_descption() {
        return otherpay_landspace_wobi_descption;
    }

    public TextView getOtherpay_landspace_wobi_descption2() {
        return otherpay_landspace_wobi_descption2;
    }

    public View getOtherpay_landspace_wobi_icon() {
        return otherpay_landspace_wobi_icon;
    }

    public TextView getOtherpay_landspace_wobi_money() {
        return otherpay_landspace_wobi_money;
    }

    public TextView getOtherpay_landspace_wobi_money_temp() {
        return otherpay_landspace_wobi_money_temp;
    }

    public TextView getOtherpay_landspace_wobi_nickname() {
        return otherpay_landspace_wobi_nickname;
    }

    public TextView getOtherpay_landspace_wobi_number() {
        return otherpay_landspace_wobi_number;
    }

    public TextView getOtherpay_landspace_wobi_number_temp() {
        return otherpay_landspace_wobi_number_temp;
    }

    public View getOtherpay_landspace_wobi_paymessage() {
        return otherpay_landspace_wobi_paymessage;
    }

    public TextView getOtherpay_landspace_wobi_props() {
        return otherpay_landspace_wobi_props;
    }

    public TextView getOtherpay_landspace_wobi_props_temp() {
        return otherpay_landspace_wobi_props_temp;
    }
}
