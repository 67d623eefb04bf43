package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PhonefareSecondBean2 {

    private View phonefare_second2_dialog_cancel;

    private View phonefare_second2_dialog_chinaunicomlogo;

    private Button phonefare_second2_dialog_imagecode_button;

    private EditText phonefare_second2_dialog_imagecode_edit;

    private ImageView phonefare_second2_dialog_imagecode_img;

    private View phonefare_second2_dialog_imagecode_ll;

    private TextView phonefare_second2_dialog_titile;

    private View phonefare_second2_dialog_topline;

    private TextView phonefare_second2_dialog_toptxt;

    private View phonefare_second2_dialog_valicode_clear;

    private EditText phonefare_second2_dialog_valicode_code;

    private Button phonefare_second2_dialog_valicode_codeButton;

    private EditText phonefare_second2_dialog_valicode_phonenumber;

    private View phonefare_second2_dialog_valicode_rl;

    private Button phonefare_second2_dialog_valicode_valicodeButton;

    public View getPhonefare_second2_dialog_cancel() {
        return phonefare_second2_dialog_cancel;
    }

    public View getPhonefare_second2_dialog_chinaunicomlogo() {
        return phonefare_second2_dialog_chinaunicomlogo;
    }

    public Button getPhonefare_second2_dialog_imagecode_button() {
        return phonefare_second2_dialog_imagecode_button;
    }

    public EditText getPhonefare_second2_dialog_imagecode_edit() {
        return phonefare_second2_dialog_imagecode_edit;
    }

    public ImageView getPhonefare_second2_dialog_imagecode_img() {
        return phonefare_second2_dialog_imagecode_img;
    }

    public View getPhonefare_second2_dialog_imagecode_ll() {
        return phonefare_second2_dialog_imagecode_ll;
    }

    public TextView getPhonefare_second2_dialog_titile() {
        return phonefare_second2_dialog_titile;
    }

    public View getPhonefare_second2_dialog_topline() {
        return phonefare_second2_dialog_topline;
    }

    public TextView getPhonefare_second2_dialog_toptxt() {
        return phonefare_second2_dialog_toptxt;
    }

    public View getPhonefare_second2_dialog_valicode_clear() {
        return phonefare_second2_dialog_valicode_clear;
    }

    public EditText getPhonefare_second2_dialog_valicode_code() {
        return phonefare_second2_dialog_valicode_code;
    }

    public Button getPhonefare_second2_dialog_valicode_codeButton() {
        return phonefare_second2_dialog_valicode_codeButton;
    }

    public EditText getPhonefare_second2_dialog_valicode_phonenumber() {
        return phonefare_second2_dialog_valicode_phonenumber;
    }

    public View getPhonefare_second2_dialog_valicode_rl() {
        return phonefare_second2_dialog_valicode_rl;
    }

    public Button getPhonefare_second2_dialog_valicode_valicodeButton() {
        return phonefare_second2_dialog_valicode_valicodeButton;
    }
}
