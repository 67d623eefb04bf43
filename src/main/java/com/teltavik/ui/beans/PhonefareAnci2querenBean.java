package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PhonefareAnci2querenBean {

    private View phonefare_anci_2queren_dialog_cancel;

    private Button phonefare_anci_2queren_dialog_commitbutton;

    private TextView phonefare_anci_2queren_dialog_message;

    private TextView phonefare_anci_2queren_dialog_titile;

    private View phonefare_anci_2queren_dialog_topline;

    public View getPhonefare_anci_2queren_dialog_cancel() {
        return phonefare_anci_2queren_dialog_cancel;
    }

    public Button getPhonefare_anci_2queren_dialog_commitbutton() {
        return phonefare_anci_2queren_dialog_commitbutton;
    }

    public TextView getPhonefare_anci_2queren_dialog_message() {
        return phonefare_anci_2queren_dialog_message;
    }

    public TextView getPhonefare_anci_2queren_dialog_titile() {
        return phonefare_anci_2queren_dialog_titile;
    }

    public View getPhonefare_anci_2queren_dialog_topline() {
        return phonefare_anci_2queren_dialog_topline;
    }
}
