package com.teltavik.ui.beans;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class LPayFailBean {

    private TextView payfailed_landspace_account_label;

    private TextView payfailed_landspace_account_value;

    private Button payfailed_landspace_button_commit;

    private View payfailed_landspace_chinaunicomlogo;

    private ImageView payfailed_landspace_error_img;

    private TextView payfailed_landspace_error_message;

    private View payfailed_landspace_logo;

    private TextView payfailed_landspace_mid_toast;

    private TextView payfailed_landspace_mid_wobi_toast;

    private TextView payfailed_landspace_money_label;

    private TextView payfailed_landspace_money_value;

    private TextView payfailed_landspace_props_label;

    private TextView payfailed_landspace_props_value;

    private TextView payfailed_landspace_title;

    private View payfailed_landspace_topleft;

    private View payfailed_landspace_topleft_icon;

    private TextView payfailed_landspace_topleft_txt;

    private TextView payfailed_landspace_wobi_label;

    private TextView payfailed_landspace_wobi_value;

    public TextView getPayfailed_landspace_account_label() {
        return payfailed_landspace_account_label;
    }

    public TextView getPayfailed_landspace_account_value() {
        return payfailed_landspace_account_value;
    }

    public Button getPayfailed_landspace_button_commit() {
        return payfailed_landspace_button_commit;
    }

    public View getPayfailed_landspace_chinaunicomlogo() {
        return payfailed_landspace_chinaunicomlogo;
    }

    public ImageView getPayfailed_landspace_error_img() {
        return payfailed_landspace_error_img;
    }

    public TextView getPayfailed_landspace_error_message() {
        return payfailed_landspace_error_message;
    }

    public View getPayfailed_landspace_logo() {
        return payfailed_landspace_logo;
    }

    public TextView getPayfailed_landspace_mid_toast() {
        return payfailed_landspace_mid_toast;
    }

    public TextView getPayfailed_landspace_mid_wobi_toast() {
        return payfailed_landspace_mid_wobi_toast;
    }

    public TextView getPayfailed_landspace_money_label() {
        return payfailed_landspace_money_label;
    }

    public TextView getPayfailed_landspace_money_value() {
        return payfailed_landspace_money_value;
    }

    public TextView getPayfailed_landspace_props_label() {
        return payfailed_landspace_props_label;
    }

    public TextView getPayfailed_landspace_props_value() {
        return payfailed_landspace_props_value;
    }

    public TextView getPayfailed_landspace_title() {
        return payfailed_landspace_title;
    }

    public View getPayfailed_landspace_topleft() {
        return payfailed_landspace_topleft;
    }

    public View getPayfailed_landspace_topleft_icon() {
        return payfailed_landspace_topleft_icon;
    }

    public TextView getPayfailed_landspace_topleft_txt() {
        return payfailed_landspace_topleft_txt;
    }

    public TextView getPayfailed_landspace_wobi_label() {
        return payfailed_landspace_wobi_label;
    }

    public TextView getPayfailed_landspace_wobi_value() {
        return payfailed_landspace_wobi_value;
    }
}
