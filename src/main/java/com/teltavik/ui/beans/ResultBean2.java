package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class ResultBean2 {

    private Button phonefare_forth_dialog_leftbutton;

    private TextView phonefare_forth_dialog_message;

    private Button phonefare_forth_dialog_rightbutton;

    private TextView phonefare_forth_dialog_title;

    private View phonefare_forth_dialog_titleicon;

    private View phonefare_forth_dialog_topline;

    public Button getPhonefare_forth_dialog_leftbutton() {
        return phonefare_forth_dialog_leftbutton;
    }

    public TextView getPhonefare_forth_dialog_message() {
        return phonefare_forth_dialog_message;
    }

    public Button getPhonefare_forth_dialog_rightbutton() {
        return phonefare_forth_dialog_rightbutton;
    }

    public TextView getPhonefare_forth_dialog_title() {
        return phonefare_forth_dialog_title;
    }

    public View getPhonefare_forth_dialog_titleicon() {
        return phonefare_forth_dialog_titleicon;
    }

    public View getPhonefare_forth_dialog_topline() {
        return phonefare_forth_dialog_topline;
    }
}
