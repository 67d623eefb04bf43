package com.teltavik.ui.beans;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PhonefareSecondBean {

    private TextView phonefare_second_dialog_cancel;

    private TextView phonefare_second_dialog_ensure;

    private TextView phonefare_second_dialog_message;

    private TextView phonefare_second_dialog_title;

    private View phonefare_second_dialog_topline;

    public TextView getPhonefare_second_dialog_cancel() {
        return phonefare_second_dialog_cancel;
    }

    public TextView getPhonefare_second_dialog_ensure() {
        return phonefare_second_dialog_ensure;
    }

    public TextView getPhonefare_second_dialog_message() {
        return phonefare_second_dialog_message;
    }

    public TextView getPhonefare_second_dialog_title() {
        return phonefare_second_dialog_title;
    }

    public View getPhonefare_second_dialog_topline() {
        return phonefare_second_dialog_topline;
    }
}
