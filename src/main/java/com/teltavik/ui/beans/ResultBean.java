package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class ResultBean {

    private Button phonefare_third_dialog_leftbutton;

    private TextView phonefare_third_dialog_title;

    private View phonefare_third_dialog_titleicon;

    public Button getPhonefare_third_dialog_leftbutton() {
        return phonefare_third_dialog_leftbutton;
    }

    public TextView getPhonefare_third_dialog_title() {
        return phonefare_third_dialog_title;
    }

    public View getPhonefare_third_dialog_titleicon() {
        return phonefare_third_dialog_titleicon;
    }
}
