package com.teltavik.ui.beans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class PayFailBean {

    private TextView payfailed_account_label;

    private TextView payfailed_account_value;

    private TextView payfailed_button_commit;

    private View payfailed_chinaunicomlogo;

    private ImageView payfailed_error_img;

    private TextView payfailed_error_message;

    private View payfailed_logo;

    private TextView payfailed_mid_toast;

    private TextView payfailed_mid_wobi_toast;

    private TextView payfailed_money_label;

    private TextView payfailed_money_value;

    private TextView payfailed_props_label;

    private TextView payfailed_props_value;

    private TextView payfailed_title;

    private View payfailed_topleft;

    private View payfailed_topleft_icon;

    private TextView payfailed_topleft_txt;

    private TextView payfailed_wobi_label;

    private TextView payfailed_wobi_value;

    public TextView getPayfailed_account_label() {
        return payfailed_account_label;
    }

    public TextView getPayfailed_account_value() {
        return payfailed_account_value;
    }

    public TextView getPayfailed_button_commit() {
        return payfailed_button_commit;
    }

    public View getPayfailed_chinaunicomlogo() {
        return payfailed_chinaunicomlogo;
    }

    public ImageView getPayfailed_error_img() {
        return payfailed_error_img;
    }

    public TextView getPayfailed_error_message() {
        return payfailed_error_message;
    }

    public View getPayfailed_logo() {
        return payfailed_logo;
    }

    public TextView getPayfailed_mid_toast() {
        return payfailed_mid_toast;
    }

    public TextView getPayfailed_mid_wobi_toast() {
        return payfailed_mid_wobi_toast;
    }

    public TextView getPayfailed_money_label() {
        return payfailed_money_label;
    }

    public TextView getPayfailed_money_value() {
        return payfailed_money_value;
    }

    public TextView getPayfailed_props_label() {
        return payfailed_props_label;
    }

    public TextView getPayfailed_props_value() {
        return payfailed_props_value;
    }

    public TextView getPayfailed_title() {
        return payfailed_title;
    }

    public View getPayfailed_topleft() {
        return payfailed_topleft;
    }

    public View getPayfailed_topleft_icon() {
        return payfailed_topleft_icon;
    }

    public TextView getPayfailed_topleft_txt() {
        return payfailed_topleft_txt;
    }

    public TextView getPayfailed_wobi_label() {
        return payfailed_wobi_label;
    }

    public TextView getPayfailed_wobi_value() {
        return payfailed_wobi_value;
    }
}
