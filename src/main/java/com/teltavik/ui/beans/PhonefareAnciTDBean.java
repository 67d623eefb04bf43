package com.teltavik.ui.beans;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PhonefareAnciTDBean {

    private TextView phonefare_anci_unsub_cancelbutton;

    private View phonefare_anci_unsub_chinaunicomlogo;

    private TextView phonefare_anci_unsub_commitbutton;

    private View phonefare_anci_unsub_logo;

    private View phonefare_anci_unsub_paymessage;

    private TextView phonefare_anci_unsub_props;

    private TextView phonefare_anci_unsub_props_temp;

    private TextView phonefare_anci_unsub_telephone;

    private TextView phonefare_anci_unsub_telephone_temp;

    private TextView phonefare_anci_unsub_titile;

    private View phonefare_anci_unsub_topline;

    public TextView getPhonefare_anci_unsub_cancelbutton() {
        return phonefare_anci_unsub_cancelbutton;
    }

    public View getPhonefare_anci_unsub_chinaunicomlogo() {
        return phonefare_anci_unsub_chinaunicomlogo;
    }

    public TextView getPhonefare_anci_unsub_commitbutton() {
        return phonefare_anci_unsub_commitbutton;
    }

    public View getPhonefare_anci_unsub_logo() {
        return phonefare_anci_unsub_logo;
    }

    public View getPhonefare_anci_unsub_paymessage() {
        return phonefare_anci_unsub_paymessage;
    }

    public TextView getPhonefare_anci_unsub_props() {
        return phonefare_anci_unsub_props;
    }

    public TextView getPhonefare_anci_unsub_props_temp() {
        return phonefare_anci_unsub_props_temp;
    }

    public TextView getPhonefare_anci_unsub_telephone() {
        return phonefare_anci_unsub_telephone;
    }

    public TextView getPhonefare_anci_unsub_telephone_temp() {
        return phonefare_anci_unsub_telephone_temp;
    }

    public TextView getPhonefare_anci_unsub_titile() {
        return phonefare_anci_unsub_titile;
    }

    public View getPhonefare_anci_unsub_topline() {
        return phonefare_anci_unsub_topline;
    }
}
