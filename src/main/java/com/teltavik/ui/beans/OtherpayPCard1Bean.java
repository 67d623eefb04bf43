package com.teltavik.ui.beans;

import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

/**
 * The views of one pay screen, filled by PackageResourceUtils.injectViews: each field is named as
 * the view id it holds.
 */
public class OtherpayPCard1Bean {

    private Button otherpay_p_card1_commitbutton;

    private TextView otherpay_p_card1_desc;

    private TextView otherpay_p_card1_desc2;

    private GridView otherpay_p_card1_gridview;

    private TextView otherpay_p_card1_top_desc1;

    public Button getOtherpay_p_card1_commitbutton() {
        return otherpay_p_card1_commitbutton;
    }

    public TextView getOtherpay_p_card1_desc() {
        return otherpay_p_card1_desc;
    }

    public TextView getOtherpay_p_card1_desc2() {
        return otherpay_p_card1_desc2;
    }

    public GridView getOtherpay_p_card1_gridview() {
        return otherpay_p_card1_gridview;
    }

    public TextView getOtherpay_p_card1_top_desc1() {
        return otherpay_p_card1_top_desc1;
    }
}
