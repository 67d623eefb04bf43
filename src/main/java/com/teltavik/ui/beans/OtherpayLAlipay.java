package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayLAlipay {

    private Button otherpay_landspace_alipay_commitbutton;

    private View otherpay_landspace_alipay_top;

    private TextView otherpay_landspace_alipay_top_account;

    private View otherpay_landspace_alipay_top_account_tb;

    private TextView otherpay_landspace_alipay_top_account_temp;

    private TextView otherpay_landspace_alipay_top_money;

    private TextView otherpay_landspace_alipay_top_money_temp;

    private TextView otherpay_landspace_alipay_top_props;

    private TextView otherpay_landspace_alipay_top_props_temp;

    public Button getOtherpay_landspace_alipay_commitbutton() {
        return otherpay_landspace_alipay_commitbutton;
    }

    public View getOtherpay_landspace_alipay_top() {
        return otherpay_landspace_alipay_top;
    }

    public TextView getOtherpay_landspace_alipay_top_account() {
        return otherpay_landspace_alipay_top_account;
    }

    public View getOtherpay_landspace_alipay_top_account_tb() {
        return otherpay_landspace_alipay_top_account_tb;
    }

    public TextView getOtherpay_landspace_alipay_top_account_temp() {
        return otherpay_landspace_alipay_top_account_temp;
    }

    public TextView getOtherpay_landspace_alipay_top_money() {
        return otherpay_landspace_alipay_top_money;
    }

    public TextView getOtherpay_landspace_alipay_top_money_temp() {
        return otherpay_landspace_alipay_top_money_temp;
    }

    public TextView getOtherpay_landspace_alipay_top_props() {
        return otherpay_landspace_alipay_top_props;
    }

    public TextView getOtherpay_landspace_alipay_top_props_temp() {
        return otherpay_landspace_alipay_top_props_temp;
    }
}
