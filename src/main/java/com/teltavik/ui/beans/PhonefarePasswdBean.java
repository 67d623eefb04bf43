package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PhonefarePasswdBean {

    private Button phonefare_passwordpay_button_commit;

    private View phonefare_passwordpay_dialog_cancel;

    private TextView phonefare_passwordpay_dialog_titile;

    private View phonefare_passwordpay_dialog_topline;

    private TextView phonefare_passwordpay_mid_forgetpassword;

    private View phonefare_passwordpay_mid_password_rl_clear;

    private EditText phonefare_passwordpay_mid_password_rl_edit;

    private TextView phonefare_passwordpay_password_error;

    public Button getPhonefare_passwordpay_button_commit() {
        return phonefare_passwordpay_button_commit;
    }

    public View getPhonefare_passwordpay_dialog_cancel() {
        return phonefare_passwordpay_dialog_cancel;
    }

    public TextView getPhonefare_passwordpay_dialog_titile() {
        return phonefare_passwordpay_dialog_titile;
    }

    public View getPhonefare_passwordpay_dialog_topline() {
        return phonefare_passwordpay_dialog_topline;
    }

    public TextView getPhonefare_passwordpay_mid_forgetpassword() {
        return phonefare_passwordpay_mid_forgetpassword;
    }

    public View getPhonefare_passwordpay_mid_password_rl_clear() {
        return phonefare_passwordpay_mid_password_rl_clear;
    }

    public EditText getPhonefare_passwordpay_mid_password_rl_edit() {
        return phonefare_passwordpay_mid_password_rl_edit;
    }

    public TextView getPhonefare_passwordpay_password_error() {
        return phonefare_passwordpay_password_error;
    }
}
