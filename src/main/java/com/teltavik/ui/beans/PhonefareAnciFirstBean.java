package com.teltavik.ui.beans;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PhonefareAnciFirstBean {

    private View phonefare_anci_first_dialog_cancel;

    private View phonefare_anci_first_dialog_chinaunicomlogo;

    private View phonefare_anci_first_dialog_logo;

    private TextView phonefare_anci_first_dialog_money;

    private TextView phonefare_anci_first_dialog_money_desc;

    private TextView phonefare_anci_first_dialog_money_temp;

    private View phonefare_anci_first_dialog_paymessage;

    private TextView phonefare_anci_first_dialog_phonefarebutton;

    private TextView phonefare_anci_first_dialog_props;

    private TextView phonefare_anci_first_dialog_props_temp;

    private TextView phonefare_anci_first_dialog_telephone;

    private TextView phonefare_anci_first_dialog_telephone_temp;

    private TextView phonefare_anci_first_dialog_titile;

    private View phonefare_anci_first_dialog_topline;

    private TextView phonefare_anci_first_dialog_xy;

    private View phonefare_anci_first_dialog_xy_icon;

    public View getPhonefare_anci_first_dialog_cancel() {
        return phonefare_anci_first_dialog_cancel;
    }

    public View getPhonefare_anci_first_dialog_chinaunicomlogo() {
        return phonefare_anci_first_dialog_chinaunicomlogo;
    }

    public View getPhonefare_anci_first_dialog_logo() {
        return phonefare_anci_first_dialog_logo;
    }

    public TextView getPhonefare_anci_first_dialog_money() {
        return phonefare_anci_first_dialog_money;
    }

    public TextView getPhonefare_anci_first_dialog_money_desc() {
        return phonefare_anci_first_dialog_money_desc;
    }

    public TextView getPhonefare_anci_first_dialog_money_temp() {
        return phonefare_anci_first_dialog_money_temp;
    }

    public View getPhonefare_anci_first_dialog_paymessage() {
        return phonefare_anci_first_dialog_paymessage;
    }

    public TextView getPhonefare_anci_first_dialog_phonefarebutton() {
        return phonefare_anci_first_dialog_phonefarebutton;
    }

    public TextView getPhonefare_anci_first_dialog_props() {
        return phonefare_anci_first_dialog_props;
    }

    public TextView getPhonefare_anci_first_dialog_props_temp() {
        return phonefare_anci_first_dialog_props_temp;
    }

    public TextView getPhonefare_anci_first_dialog_telephone() {
        return phonefare_anci_first_dialog_telephone;
    }

    public TextView getPhonefare_anci_first_dialog_telephone_temp() {
        return phonefare_anci_first_dialog_telephone_temp;
    }

    public TextView getPhonefare_anci_first_dialog_titile() {
        return phonefare_anci_first_dialog_titile;
    }

    public View getPhonefare_anci_first_dialog_topline() {
        return phonefare_anci_first_dialog_topline;
    }

    public TextView getPhonefare_anci_first_dialog_xy() {
        return phonefare_anci_first_dialog_xy;
    }

    public View getPhonefare_anci_first_dialog_xy_icon() {
        return phonefare_anci_first_dialog_xy_icon;
    }
}
