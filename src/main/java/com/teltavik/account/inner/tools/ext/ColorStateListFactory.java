package com.teltavik.account.inner.tools.ext;

import android.content.res.ColorStateList;

/**
 * Text colours by state.
 */
public class ColorStateListFactory {

    public static ColorStateList create(int normal, int pressed, int disabled) {
        return new ColorStateList(new int[][] {
            { android.R.attr.state_pressed }, { -android.R.attr.state_enabled }, {} },
            new int[] { pressed, disabled, normal });
    }

    public static ColorStateList createSelectedColors(int normal, int selected) {
        return new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
            new int[] { selected, normal });
    }
}
