package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PhonefareFirstBean {

    private View phonefare_first_dialog_bottom;

    private View phonefare_first_dialog_bottom_line;

    private TextView phonefare_first_dialog_bottom_push_look;

    private View phonefare_first_dialog_cancel;

    private View phonefare_first_dialog_chinaunicomlogo;

    private TextView phonefare_first_dialog_money;

    private TextView phonefare_first_dialog_money_desc;

    private View phonefare_first_dialog_money_ll;

    private TextView phonefare_first_dialog_money_temp;

    private TextView phonefare_first_dialog_oldmoney;

    private TextView phonefare_first_dialog_otherpay;

    private View phonefare_first_dialog_paymessage;

    private Button phonefare_first_dialog_phonefarebutton;

    private TextView phonefare_first_dialog_props;

    private View phonefare_first_dialog_props_ll;

    private TextView phonefare_first_dialog_props_temp;

    private TextView phonefare_first_dialog_titile;

    private ImageView phonefare_first_dialog_topimg;

    private View phonefare_first_dialog_topline;

    private TextView phonefare_first_dialog_wobi;

    private TextView phonefare_first_dialog_wobi_charge;

    private View phonefare_first_dialog_wobi_rl;

    private TextView phonefare_first_dialog_wobi_temp;

    private View phonefare_first_parent;

    public View getPhonefare_first_dialog_bottom() {
        return phonefare_first_dialog_bottom;
    }

    public View getPhonefare_first_dialog_bottom_line() {
        return phonefare_first_dialog_bottom_line;
    }

    public TextView getPhonefare_first_dialog_bottom_push_look() {
        return phonefare_first_dialog_bottom_push_look;
    }

    public View getPhonefare_first_dialog_cancel() {
        return phonefare_first_dialog_cancel;
    }

    public View getPhonefare_first_dialog_chinaunicomlogo() {
        return phonefare_first_dialog_chinaunicomlogo;
    }

    public TextView getPhonefare_first_dialog_money() {
        return phonefare_first_dialog_money;
    }

    public TextView getPhonefare_first_dialog_money_desc() {
        return phonefare_first_dialog_money_desc;
    }

    public View getPhonefare_first_dialog_money_ll() {
        return phonefare_first_dialog_money_ll;
    }

    public TextView getPhonefare_first_dialog_money_temp() {
        return phonefare_first_dialog_money_temp;
    }

    public TextView getPhonefare_first_dialog_oldmoney() {
        return phonefare_first_dialog_oldmoney;
    }

    public TextView getPhonefare_first_dialog_otherpay() {
        return phonefare_first_dialog_otherpay;
    }

    public View getPhonefare_first_dialog_paymessage() {
        return phonefare_first_dialog_paymessage;
    }

    public Button getPhonefare_first_dialog_phonefarebutton() {
        return phonefare_first_dialog_phonefarebutton;
    }

    public TextView getPhonefare_first_dialog_props() {
        return phonefare_first_dialog_props;
    }

    public View getPhonefare_first_dialog_props_ll() {
        return phonefare_first_dialog_props_ll;
    }

    public TextView getPhonefare_first_dialog_props_temp() {
        return phonefare_first_dialog_props_temp;
    }

    public TextView getPhonefare_first_dialog_titile() {
        return phonefare_first_dialog_titile;
    }

    public ImageView getPhonefare_first_dialog_topimg() {
        return phonefare_first_dialog_topimg;
    }

    public View getPhonefare_first_dialog_topline() {
        return phonefare_first_dialog_topline;
    }

    public TextView getPhonefare_first_dialog_wobi() {
        return phonefare_first_dialog_wobi;
    }

    public TextView getPhonefare_first_dialog_wobi_charge() {
        return phonefare_first_dialog_wobi_charge;
    }

    public View getPhonefare_first_dialog_wobi_rl() {
        return phonefare_first_dialog_wobi_rl;
    }

    public TextView getPhonefare_first_dialog_wobi_temp() {
        return phonefare_first_dialog_wobi_temp;
    }

    public View getPhonefare_first_parent() {
        return phonefare_first_parent;
    }
}
