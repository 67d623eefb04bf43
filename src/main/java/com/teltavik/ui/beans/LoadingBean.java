package com.teltavik.ui.beans;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class LoadingBean {

    private TextView unicom_loading_txt;

    private View unicom_loading_view;

    public TextView getUnicom_loading_txt() {
        return unicom_loading_txt;
    }

    public View getUnicom_loading_view() {
        return unicom_loading_view;
    }
}
